package com.dorroria.ondaceroradio.data.entity

/**
 * A radio property: an id, the url it points to and, for the stations property, the default
 * station.
 */
data class PropertyDTO(
    val id: String?,
    val url: String,
    val defaultStationId: String? = null,
    /** The page path and name that an on-demand category's page view reports. */
    val pageName: String? = null,
    val pageSection: String? = null
)
