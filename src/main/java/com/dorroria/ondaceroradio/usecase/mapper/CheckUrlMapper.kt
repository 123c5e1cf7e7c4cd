package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.CheckUrlDTO

interface CheckUrlMapper {
    /**
     * The url of the content an app link resolves to; empty when the server gives none.
     */
    fun toBo(dto: CheckUrlDTO, sourceName: String): String
}

class CheckUrlMapperImpl : CheckUrlMapper {
    override fun toBo(dto: CheckUrlDTO, sourceName: String): String = dto.href.orEmpty()
}
