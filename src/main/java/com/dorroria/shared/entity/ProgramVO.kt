package com.dorroria.shared.entity

/**
 * A programme as the screens show it.
 */
data class ProgramVO(
    val id: String?,
    val name: String?,
    val slug: String?,
    val links: List<LinkVO>,
    val tags: List<String>?,
    val horizontalImage: ImageLinkVO?,
    val verticalImage: ImageLinkVO?,
    val coverImage: ImageLinkVO?,
    val webUrl: String?,
    val contactData: ContactData?,
    val shareUrl: String?,
    val title: String?,
    val subtitle: String?,
    val tabs: List<ProgramTabVO>,
    val active: Boolean?
)
