/*
 * Builds an image view object from the url of a use-case image; the program section mapper uses it
 * for section images.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ImageLinkBO
import com.dorroria.shared.entity.ImageLinkVO

/**
 * A missing image stays missing.
 */
internal interface ImageLinkMapper {
    fun toImageLinkVO(input: ImageLinkBO?): ImageLinkVO?
}

internal class ImageLinkMapperImpl : ImageLinkMapper {
    override fun toImageLinkVO(input: ImageLinkBO?): ImageLinkVO? = input?.let { ImageLinkVO(it.url) }
}
