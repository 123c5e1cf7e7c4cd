/*
 * Maps any rating configuration to a new RatingConfigBO, which has no fields, so nothing in the
 * DTO is read.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.RatingConfigDTO
import com.dorroria.ondaceroradio.usecase.entity.RatingConfigBO

interface RatingConfigMapper {
    fun toBO(dto: RatingConfigDTO): RatingConfigBO
}

class RatingConfigMapperImpl : RatingConfigMapper {
    override fun toBO(dto: RatingConfigDTO) = RatingConfigBO()
}
