/*
 * Turns super highlight DTOs into business objects field by field, keeping the list's order and
 * size.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.SuperHighlightDTO
import com.dorroria.ondaceroradio.usecase.entity.SuperHighlightBO

interface SuperHighlightsMapper {
    fun map(dtos: List<SuperHighlightDTO>): List<SuperHighlightBO>
}

class SuperHighlightsMapperImpl : SuperHighlightsMapper {
    /**
     * The arguments are positional, so they must follow the order of the SuperHighlightBO
     * constructor.
     */
    override fun map(dtos: List<SuperHighlightDTO>) =
        dtos.map { SuperHighlightBO(it.id, it.title, it.subtitle, it.image, it.link, it.type) }
}
