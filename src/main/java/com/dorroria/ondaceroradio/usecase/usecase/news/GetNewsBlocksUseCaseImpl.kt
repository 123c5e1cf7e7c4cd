/*
 * Implements the news blocks use case, keeping the news repository and block mapper passed to its
 * constructor.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

import com.dorroria.ondaceroradio.data.repository.NewsRepository
import com.dorroria.ondaceroradio.usecase.mapper.NewsBlockBaseMapper

class GetNewsBlocksUseCaseImpl(private val newsRepository: NewsRepository, private val blockBaseMapper: NewsBlockBaseMapper) : GetNewsBlocksUseCase
