/*
 * Copies a link's type and url, in that order, into its view object.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.LinkBO
import com.dorroria.shared.entity.LinkVO

internal interface LinkMapper {
    fun toLinkVO(input: LinkBO): LinkVO
}

internal class LinkMapperImpl : LinkMapper {
    override fun toLinkVO(input: LinkBO): LinkVO = LinkVO(input.type, input.url)
}
