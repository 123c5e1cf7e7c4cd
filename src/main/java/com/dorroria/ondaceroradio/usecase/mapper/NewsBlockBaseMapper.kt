package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.NewsBlockBaseDTO

/**
 * No business object of the news exists yet: nothing reads one.
 */
interface NewsBlockBaseMapper {
    fun map(dto: NewsBlockBaseDTO): Any?
}
