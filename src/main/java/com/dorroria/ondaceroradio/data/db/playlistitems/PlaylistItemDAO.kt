package com.dorroria.ondaceroradio.data.db.playlistitems

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An audio of a user's playlist, with its download state and listening progress.
 */
@Entity(tableName = "playlist_items")
data class PlaylistItemDAO(
    @PrimaryKey val audioId: String,
    val userName: String,
    val name: String?,
    val description: String?,
    val url: String?,
    val downloadStatus: DownloadStatus,
    val downloadPath: String?,
    val date: String?,
    val duration: Long?,
    val audioType: String?,
    val playerAudioUrl: String?,
    val programId: String?,
    val type: String?,
    val programName: String?,
    val section: String?,
    val shareurl: String?,
    val progressSeconds: Long?,
    val position: Int?,
    val linkedNewsUrl: String?,
    val linkedNewsTitle: String?
) {
    enum class DownloadStatus { NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED }
}
