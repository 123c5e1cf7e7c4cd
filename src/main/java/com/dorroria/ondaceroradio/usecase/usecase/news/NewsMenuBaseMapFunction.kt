/*
 * Lets the news menu mapper be used as a function value, so invoking it maps one menu DTO to an
 * untyped result.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

import com.dorroria.ondaceroradio.data.entity.NewsMenuBaseDTO
import com.dorroria.ondaceroradio.usecase.mapper.NewsMenuBaseMapper

internal class NewsMenuBaseMapFunction(private val mapper: NewsMenuBaseMapper) : (NewsMenuBaseDTO) -> Any? {

    override fun invoke(dto: NewsMenuBaseDTO): Any? = mapper.map(dto)

}
