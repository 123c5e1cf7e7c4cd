package com.dorroria.ondaceroradio.data.entity

/**
 * The cover property of the home screen.
 */
data class PropertyCoverDTO(
    val id: String?,
    val name: String?,
    val cover: String?
)
