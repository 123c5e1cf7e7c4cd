package com.dorroria.ondaceroradio.data.entity

/**
 * A radio property: an id, the url it points to and, for the stations property, the default
 * station.
 */
data class PropertyDTO(
    val id: String?,
    val url: String,
    val defaultStationId: String? = null
)
