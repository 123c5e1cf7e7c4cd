package com.dorroria.shared.entity

/**
 * A section of a programme; its "audios" link lists the section's audios.
 */
data class ProgramSectionVO(
    val id: String?,
    val name: String?,
    val description: String?,
    val image: ImageLinkVO?,
    val shareUrl: String?,
    val links: List<LinkVO>
) {
    val title: String
        get() = name.orEmpty()
}
