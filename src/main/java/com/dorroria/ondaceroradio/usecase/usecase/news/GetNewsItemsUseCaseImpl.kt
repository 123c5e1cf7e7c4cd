/*
 * Implements the news items use case, keeping the news repository and items mapper passed to its
 * constructor.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

import com.dorroria.ondaceroradio.data.repository.NewsRepository
import com.dorroria.ondaceroradio.usecase.mapper.NewsBaseMapper

class GetNewsItemsUseCaseImpl(private val newsRepository: NewsRepository, private val newsBaseMapper: NewsBaseMapper) : GetNewsItemsUseCase
