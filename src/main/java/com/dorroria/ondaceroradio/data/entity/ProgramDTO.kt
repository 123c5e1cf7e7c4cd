package com.dorroria.ondaceroradio.data.entity

/**
 * A programme; pinned marks the ones of the on-demand carousel. Images are urls.
 */
data class ProgramDTO(
    val id: String?,
    val name: String?,
    val slug: String? = null,
    val links: List<LinkDTO>? = null,
    val tags: List<String>? = null,
    val horizontalImage: String? = null,
    val verticalImage: String? = null,
    val coverImage: String? = null,
    val webUrl: String? = null,
    val shareUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val tabs: List<ProgramTabDTO>? = null,
    val active: Boolean? = null,
    val pinned: Boolean? = null,
    /** The time slot as a text, the picture's url and the hosts, as the home list shows them. */
    val schedule: String? = null,
    val image: String? = null,
    val presenters: List<String>? = null,
    val contactData: ContactDataDTO? = null
)

/**
 * The ways to contact a programme, one list per kind.
 */
data class ContactDataDTO(
    val phones: List<ContactItemDTO>? = null,
    val whatsapp: List<ContactItemDTO>? = null,
    val emails: List<ContactItemDTO>? = null,
    val facebook: List<ContactItemDTO>? = null,
    val instagram: List<ContactItemDTO>? = null,
    val tiktok: List<ContactItemDTO>? = null,
    val twitter: List<ContactItemDTO>? = null,
    val youtube: List<ContactItemDTO>? = null,
    val twitch: List<ContactItemDTO>? = null
)

/**
 * One contact: what it is and its value (a phone number, an address, a profile's url).
 */
data class ContactItemDTO(
    val title: String?,
    val value: String?
)

/**
 * A tab of a programme: its type (COMPLETE_PROGRAM, AUDIO_CUT, SECTIONS: the list of its sections) and the url of its content.
 */
data class ProgramTabDTO(
    val id: String?,
    val type: String?,
    val title: String?,
    val url: String?
)

/**
 * A section of a programme; its "audios" link lists the section's audios.
 */
data class ProgramSectionDTO(
    val id: String?,
    val name: String?,
    val description: String? = null,
    val image: String? = null,
    val shareUrl: String? = null,
    val links: List<LinkDTO>? = null
)
