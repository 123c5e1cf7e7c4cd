/*
 * Converts programme and section DTOs into business objects. toBO copies a ProgramDTO field by
 * field: it wraps image values in ImageLinkBO, turns tab type strings into ProgramTabEnumBO and
 * rebuilds the contact data list by list. toSectionBO does the same for a section's fields. Both
 * use private helpers that turn null lists into empty ones, so the links of either result are
 * never null.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.ContactItemDTO
import com.dorroria.ondaceroradio.data.entity.LinkDTO
import com.dorroria.ondaceroradio.data.entity.ProgramDTO
import com.dorroria.ondaceroradio.data.entity.ProgramSectionDTO
import com.dorroria.ondaceroradio.usecase.entity.ContactDataBO
import com.dorroria.ondaceroradio.usecase.entity.ContactItemBO
import com.dorroria.ondaceroradio.usecase.entity.ImageLinkBO
import com.dorroria.ondaceroradio.usecase.entity.LinkBO
import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import com.dorroria.ondaceroradio.usecase.entity.ProgramSectionBO
import com.dorroria.ondaceroradio.usecase.entity.ProgramTabBO
import com.dorroria.ondaceroradio.usecase.entity.ProgramTabEnumBO

interface ProgramMapper {
    fun toBO(dto: ProgramDTO): ProgramBO
    fun toSectionBO(dto: ProgramSectionDTO): ProgramSectionBO
}

class ProgramMapperImpl : ProgramMapper {
    /**
     * isFavorite is not passed here, so it keeps its default of false. Tab types match the enum
     * names exactly and case-sensitively: "SECTIONS" maps to SECTIONS, while "sections" maps to
     * OTHER.
     */
    override fun toBO(dto: ProgramDTO) = ProgramBO(
        id = dto.id,
        name = dto.name,
        slug = dto.slug,
        links = dto.links.toLinkBOs(),
        tags = dto.tags,
        horizontalImage = dto.horizontalImage?.let(::ImageLinkBO),
        verticalImage = dto.verticalImage?.let(::ImageLinkBO),
        coverImage = dto.coverImage?.let(::ImageLinkBO),
        webUrl = dto.webUrl,
        shareUrl = dto.shareUrl,
        title = dto.title,
        subtitle = dto.subtitle,
        // A tab type this app does not know becomes OTHER.
        tabs = dto.tabs?.map { tab ->
            ProgramTabBO(tab.id, ProgramTabEnumBO.entries.firstOrNull { it.name == tab.type } ?: ProgramTabEnumBO.OTHER, tab.title, tab.url)
        },
        active = dto.active,
        schedule = dto.schedule,
        image = dto.image?.let(::ImageLinkBO),
        presenters = dto.presenters,
        contactData = dto.contactData?.let {
            // Each of the nine lists goes through toItemBOs, so a missing kind of contact becomes
            // an empty list. The arguments are passed by position in the constructor's order:
            // phones, whatsapp, emails, facebook, instagram, tiktok, twitter, youtube, twitch. A
            // null contactData as a whole stays null.
            ContactDataBO(
                it.phones.toItemBOs(), it.whatsapp.toItemBOs(), it.emails.toItemBOs(), it.facebook.toItemBOs(), it.instagram.toItemBOs(),
                it.tiktok.toItemBOs(), it.twitter.toItemBOs(), it.youtube.toItemBOs(), it.twitch.toItemBOs()
            )
        }
    )

    /**
     * Unlike toBO, this reads no tabs and no contact data, only the section's own fields and
     * links.
     */
    override fun toSectionBO(dto: ProgramSectionDTO) = ProgramSectionBO(
        id = dto.id,
        name = dto.name,
        description = dto.description,
        image = dto.image?.let(::ImageLinkBO),
        shareUrl = dto.shareUrl,
        links = dto.links.toLinkBOs()
    )

    /**
     * A null list gives an empty one; each item keeps its title and value, and either may be null.
     */
    private fun List<ContactItemDTO>?.toItemBOs() = orEmpty().map { ContactItemBO(it.title, it.value) }

    /**
     * Each link's href becomes LinkBO.url, and a null list of links gives an empty list.
     */
    private fun List<LinkDTO>?.toLinkBOs() = orEmpty().map { LinkBO(it.type, it.href) }
}
