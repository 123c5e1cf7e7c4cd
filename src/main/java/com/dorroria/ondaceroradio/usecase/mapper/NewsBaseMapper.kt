package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.NewsItemsBaseDTO

/**
 * No business object of the news exists yet: nothing reads one.
 */
interface NewsBaseMapper {
    fun map(dto: NewsItemsBaseDTO): Any?
}
