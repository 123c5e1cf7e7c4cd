/*
 * Adapts the block mapper to a function type, so invoking the object maps one block DTO and
 * returns the result untyped.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

import com.dorroria.ondaceroradio.data.entity.NewsBlockBaseDTO
import com.dorroria.ondaceroradio.usecase.mapper.NewsBlockBaseMapper

internal class BlockBaseMapFunction(private val mapper: NewsBlockBaseMapper) : (NewsBlockBaseDTO) -> Any? {

    override fun invoke(dto: NewsBlockBaseDTO): Any? = mapper.map(dto)

}
