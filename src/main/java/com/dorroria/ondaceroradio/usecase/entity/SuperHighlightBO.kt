package com.dorroria.ondaceroradio.usecase.entity

/**
 * The super highlight shown over the home screen.
 */
data class SuperHighlightBO(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val image: String?,
    val link: String?,
    val type: Int?
)
