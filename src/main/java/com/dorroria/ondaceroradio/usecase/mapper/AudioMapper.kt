package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.PlaylistPageDTO
import com.dorroria.ondaceroradio.usecase.entity.BaseAudioBO
import com.dorroria.ondaceroradio.usecase.entity.LinkBO
import com.dorroria.ondaceroradio.usecase.entity.PaginatedListBO
import com.dorroria.ondaceroradio.usecase.entity.PaginationBO

interface AudioMapper {
    /**
     * The page of audios the server answered for the offset and limit asked for.
     */
    fun toPaginatedList(page: PlaylistPageDTO, offset: Int?, limit: Int?): PaginatedListBO<BaseAudioBO>
}

class AudioMapperImpl : AudioMapper {
    override fun toPaginatedList(page: PlaylistPageDTO, offset: Int?, limit: Int?): PaginatedListBO<BaseAudioBO> {
        val audios = page.items.map {
            BaseAudioBO(it.audioId, it.name, it.description, it.duration, it.date, it.links.orEmpty().map { link -> LinkBO(link.type, link.href) }, it.programId)
        }
        // Without a limit the server chose the page size: the page holds all it sent. The total is
        // the server's, when it tells it.
        return PaginatedListBO(audios, PaginationBO(offset = offset ?: 0, limit = limit ?: audios.size, total = page.pagination?.total))
    }
}
