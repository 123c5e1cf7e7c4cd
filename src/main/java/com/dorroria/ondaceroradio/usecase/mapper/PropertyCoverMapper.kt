/*
 * Copies a cover DTO's id, name and cover unchanged into a PropertyCoverBO; no field is checked or
 * transformed.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.PropertyCoverDTO
import com.dorroria.ondaceroradio.usecase.entity.PropertyCoverBO

interface PropertyCoverMapper {
    fun toCoverUrls(dto: PropertyCoverDTO): PropertyCoverBO
}

class PropertyCoverMapperImpl : PropertyCoverMapper {
    override fun toCoverUrls(dto: PropertyCoverDTO) = PropertyCoverBO(dto.id, dto.name, dto.cover)
}
