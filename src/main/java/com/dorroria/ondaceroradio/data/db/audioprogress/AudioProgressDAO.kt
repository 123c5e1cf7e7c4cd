package com.dorroria.ondaceroradio.data.db.audioprogress

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Listening progress of one episode, in seconds, saved at dateTime (epoch ms).
 */
@Entity(tableName = "audio_progress")
data class AudioProgressDAO(
    @PrimaryKey val episodeId: String,
    val progress: Int,
    val dateTime: Long
)
