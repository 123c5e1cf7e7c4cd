package com.dorroria.shared.entity

/**
 * A property of the radio's configuration: its id and url, the default station of the stations
 * property, and the categories (tabs) of a property that lists them.
 */
data class PropertyVO(
    val id: String?,
    val url: String,
    val defaultStationId: String? = null,
    val tabs: List<PropertyVO> = listOf()
)
