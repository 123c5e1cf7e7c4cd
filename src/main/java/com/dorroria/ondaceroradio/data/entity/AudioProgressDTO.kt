package com.dorroria.ondaceroradio.data.entity

/**
 * Listening progress of one episode: the position in seconds and when it was saved (epoch ms).
 */
data class AudioProgressDTO(
    val progress: Int,
    val dateTime: Long,
    val episodeId: String
)
