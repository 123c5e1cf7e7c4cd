package com.dorroria.ondaceroradio.usecase.usecase.properties

/**
 * A radio property: its id and url, the default station of the stations property, and the
 * categories (tabs) of a property that lists them.
 */
data class Property(
    val id: String?,
    val url: String,
    val defaultStationId: String? = null,
    val tabs: List<Property> = listOf(),
    val pageName: String? = null,
    val pageSection: String? = null
)
