package com.dorroria.ondaceroradio.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The contents of a content link, in groups.
 */
data class ContentLinkDTO(
    val group: List<ContentLinkGroupDTO>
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
