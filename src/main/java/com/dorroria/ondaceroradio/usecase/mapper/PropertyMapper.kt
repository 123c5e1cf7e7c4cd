/*
 * Builds Property objects from property DTOs. A single DTO keeps its id, url, default station and
 * page fields. A list becomes one Property with a null id, an empty url and one tab per DTO, in
 * list order.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.PropertyDTO
import com.dorroria.ondaceroradio.usecase.usecase.properties.Property

interface PropertyMapper {
    fun mapToProperty(dto: PropertyDTO): Property

    /**
     * A property that lists categories: each one becomes a tab.
     */
    fun mapToProperty(dtos: List<PropertyDTO>): Property
}

class PropertyMapperImpl : PropertyMapper {
    override fun mapToProperty(dto: PropertyDTO): Property = Property(dto.id, dto.url, dto.defaultStationId, pageName = dto.pageName, pageSection = dto.pageSection)

    override fun mapToProperty(dtos: List<PropertyDTO>): Property = Property(null, "", tabs = dtos.map(::mapToProperty))
}
