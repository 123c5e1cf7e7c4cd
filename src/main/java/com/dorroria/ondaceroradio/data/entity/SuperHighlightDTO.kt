package com.dorroria.ondaceroradio.data.entity

/**
 * One super highlight of the home screen.
 */
data class SuperHighlightDTO(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val image: String?,
    val link: String?,
    val type: Int?
)
