package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.FavoriteDTO
import com.dorroria.ondaceroradio.usecase.entity.FavoriteBO

interface FavoriteMapper {
    fun toBO(dto: FavoriteDTO): FavoriteBO
}

class FavoriteMapperImpl : FavoriteMapper {
    /**
     * A favourite section keeps its section id as the child id.
     */
    override fun toBO(dto: FavoriteDTO) = FavoriteBO(dto.programId, dto.sectionId)
}
