package com.dorroria.ondaceroradio.usecase.entity

/**
 * An image of a content.
 */
data class ImageLinkBO(
    val url: String?
)
