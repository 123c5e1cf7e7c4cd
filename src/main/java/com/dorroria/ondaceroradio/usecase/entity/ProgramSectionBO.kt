package com.dorroria.ondaceroradio.usecase.entity

/**
 * A section of a programme; its "audios" link lists the section's audios.
 */
data class ProgramSectionBO(
    val id: String?,
    val name: String?,
    val description: String? = null,
    val image: ImageLinkBO? = null,
    val shareUrl: String? = null,
    val links: List<LinkBO> = listOf()
)
