package com.dorroria.ondaceroradio.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The contents of a content link, in groups, and where this page sits in the whole list.
 */
data class ContentLinkDTO(
    val group: List<ContentLinkGroupDTO>,
    val pagination: PaginationDTO? = null
)

/**
 * offset and limit of a page; total is the size of the whole list.
 */
data class PaginationDTO(
    val offset: Int?,
    val limit: Int?,
    val total: Int?
)

/**
 * A page of a content link's audios and where it sits in the whole list.
 */
data class PlaylistPageDTO(
    val items: List<PlaylistItemDTO>,
    val pagination: PaginationDTO?
)

data class ContentLinkGroupDTO(
    val audios: List<ContentLinkAudioDTO>
)

data class ContentLinkAudioDTO(
    @SerializedName("id")
    val audioID: String,
    val name: String?,
    val description: String?,
    val duration: Long?,
    val publicationDate: String?,
    val links: List<LinkDTO>?,
    val programId: String?
)
