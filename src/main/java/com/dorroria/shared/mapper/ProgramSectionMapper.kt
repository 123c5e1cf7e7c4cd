/*
 * Converts a program section into its view object, handing its image and its links to the injected
 * mappers.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import com.dorroria.shared.entity.ProgramSectionVO

interface ProgramSectionMapper {
    fun map(input: ProgramSectionBO): ProgramSectionVO
}

internal class ProgramSectionMapperImpl(
    private val imageLinkMapper: ImageLinkMapper,
    private val linkMapper: LinkMapper
) : ProgramSectionMapper {
    /**
     * A null image stays null through the image mapper, and the links keep their order.
     */
    override fun map(input: ProgramSectionBO): ProgramSectionVO = ProgramSectionVO(
        id = input.id,
        name = input.name,
        description = input.description,
        image = imageLinkMapper.toImageLinkVO(input.image),
        shareUrl = input.shareUrl,
        links = input.links.map(linkMapper::toLinkVO)
    )
}
