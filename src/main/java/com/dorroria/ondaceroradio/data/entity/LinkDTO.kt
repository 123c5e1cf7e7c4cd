package com.dorroria.ondaceroradio.data.entity

/**
 * A typed link of a content, such as its "player" url.
 */
data class LinkDTO(
    val type: String,
    val href: String
)
