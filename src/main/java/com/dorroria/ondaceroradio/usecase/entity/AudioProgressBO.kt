package com.dorroria.ondaceroradio.usecase.entity

/**
 * Listening progress of one episode: position in seconds and when it was saved (epoch millis).
 */
data class AudioProgressBO(
    val progress: Int,
    val dateTime: Long,
    val episodeId: String
)
