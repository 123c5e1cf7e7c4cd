package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.NewsMenuBaseDTO

/**
 * No business object of the news exists yet: nothing reads one.
 */
interface NewsMenuBaseMapper {
    fun map(dto: NewsMenuBaseDTO): Any?
}
