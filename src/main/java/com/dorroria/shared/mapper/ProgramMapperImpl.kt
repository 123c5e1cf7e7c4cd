/*
 * Builds a ProgramVO from a ProgramBO. Plain fields are copied across unchanged, while links, the
 * four images, contact data and tabs go through the injected link, image, contact and tab mappers.
 * All the nested conversions happen inside one constructor call, so each one runs on every call to
 * toProgramVO.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.shared.entity.ProgramVO

internal class ProgramMapperImpl(
	private val contactDataMapper: ContactDataMapper,
	private val imageLinkMapper: ImageLinkMapper,
	private val linkMapper: LinkMapper,
	private val programTabMapper: ProgramTabMapper
) : ProgramMapper {
	override fun toProgramVO(input: ProgramBO): ProgramVO {
		return ProgramVO(
			id = input.id,
			name = input.name,
			slug = input.slug,
			links = input.links.map {
				// Every link is converted one by one, so the output list keeps the input's order
				// and length.
				linkMapper.toLinkVO(it)
			},
			tags = input.tags,
			horizontalImage = imageLinkMapper.toImageLinkVO(input.horizontalImage),
			verticalImage = imageLinkMapper.toImageLinkVO(input.verticalImage),
			coverImage = imageLinkMapper.toImageLinkVO(input.coverImage),
			webUrl = input.webUrl,
			contactData = input.contactData?.let {
				// Contact data is optional: a null contactData stays null instead of being mapped.
				contactDataMapper.toContactDataVO(it)
			},
			shareUrl = input.shareUrl,
			title = input.title,
			subtitle = input.subtitle,
			tabs = input.tabs?.let { tabsBO ->
				tabsBO.map {
					// A null tabs list becomes an empty list, so the resulting tabs are never
					// null.
					programTabMapper.toProgramTabVO(it)
				}
			} ?: listOf(),
			active = input.active,
			schedule = input.schedule,
			image = imageLinkMapper.toImageLinkVO(input.image),
			presenters = input.presenters
		)
	}
}
