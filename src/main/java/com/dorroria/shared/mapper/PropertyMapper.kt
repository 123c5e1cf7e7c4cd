/*
 * Builds a property view object from its id, url, default station, tabs, page name and page
 * section, passing each tab through map.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.usecase.properties.Property
import com.dorroria.shared.entity.PropertyVO

interface PropertyMapper {
    fun map(input: Property): PropertyVO
}

internal class PropertyMapperImpl : PropertyMapper {
    override fun map(input: Property): PropertyVO =
        PropertyVO(input.id, input.url, input.defaultStationId, input.tabs.map(::map),
            pageName = input.pageName, pageSection = input.pageSection)
}
