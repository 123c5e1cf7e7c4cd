package com.dorroria.ondaceroradio.usecase.entity

/**
 * A typed link of a content, such as its "audios" url.
 */
data class LinkBO(
    val type: String?,
    val url: String?
)
