package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An audio of a list. [queueInfo] tells where it came from when it is put in the player's queue.
 */
@Parcelize
data class BaseAudioVO(
    val audioId: String,
    val name: String?,
    val description: String?,
    val duration: Long?,
    val date: String?,
    val links: List<LinkVO>,
    val programId: String?,
    var queueInfo: String? = null,
    override var isLoading: Boolean = false,
    /** The audio's picture. */
    val image: ImageLinkVO? = null,
    val shareUrl: String? = null
) : Loadable, Parcelable {
    override val id: String
        get() = audioId

    override var isPlaying: Boolean = false

    /** The media id of the audio in the Android Auto browse tree. */
    val evoplayerId: String
        get() = audioId

    val title: String?
        get() = name

    /** Where listening stopped, in seconds. */
    var currentPosition: Int = 0

    /** The part listened, in percent of [duration]; 0 without a duration. */
    fun progress(): Int = duration?.takeIf { it > 0 }?.let { (currentPosition * 100L / it).toInt() } ?: 0
}
