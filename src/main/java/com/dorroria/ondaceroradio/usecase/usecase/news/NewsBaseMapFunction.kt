/*
 * Lets the news items mapper be used as a function value, so invoking it maps one items DTO to an
 * untyped result.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

import com.dorroria.ondaceroradio.data.entity.NewsItemsBaseDTO
import com.dorroria.ondaceroradio.usecase.mapper.NewsBaseMapper

internal class NewsBaseMapFunction(private val mapper: NewsBaseMapper) : (NewsItemsBaseDTO) -> Any? {

    override fun invoke(dto: NewsItemsBaseDTO): Any? = mapper.map(dto)

}
