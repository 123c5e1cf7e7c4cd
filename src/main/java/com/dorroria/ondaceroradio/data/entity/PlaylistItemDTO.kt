package com.dorroria.ondaceroradio.data.entity

/**
 * An audio of a list or of the user's playlist.
 */
data class PlaylistItemDTO(
    val audioId: String,
    val name: String? = null,
    val description: String? = null,
    val url: String? = null,
    val downloadStatus: String? = null,
    val downloadPath: String? = null,
    val date: String? = null,
    val duration: Long? = null,
    val type: String? = null,
    val links: List<LinkDTO>? = null,
    val programId: String? = null,
    val audioType: String? = null,
    val vcProgram: String? = null,
    val vcSection: String? = null,
    val shareurl: String? = null,
    val progressSeconds: Long? = null,
    val position: Int? = null,
    val url_section: String? = null,
    val userName: String? = null,
    val vcSectionName: String? = null,
    val section_order: Int? = null
)
