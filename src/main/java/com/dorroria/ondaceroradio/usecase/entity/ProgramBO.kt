package com.dorroria.ondaceroradio.usecase.entity

/**
 * A programme of the radio. isFavorite is set from the user's favourites.
 */
data class ProgramBO(
    val id: String?,
    val name: String?,
    val slug: String? = null,
    val links: List<LinkBO> = listOf(),
    val tags: List<String>? = null,
    val horizontalImage: ImageLinkBO? = null,
    val verticalImage: ImageLinkBO? = null,
    val coverImage: ImageLinkBO? = null,
    val webUrl: String? = null,
    val contactData: ContactDataBO? = null,
    val shareUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val tabs: List<ProgramTabBO>? = null,
    val active: Boolean? = null,
    var isFavorite: Boolean = false,
    val schedule: String? = null,
    val image: ImageLinkBO? = null,
    val presenters: List<String>? = null
)
