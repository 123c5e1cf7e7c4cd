package com.dorroria.shared.entity

/**
 * An audio of a list. [queueInfo] tells where it came from when it is put in the player's queue.
 */
data class BaseAudioVO(
    val audioId: String,
    val name: String?,
    val description: String?,
    val duration: Long?,
    val date: String?,
    val links: List<LinkVO>,
    val programId: String?,
    var queueInfo: String? = null,
    override var isLoading: Boolean = false
) : Loadable {
    val id: String
        get() = audioId

    /** The media id of the audio in the Android Auto browse tree. */
    val evoplayerId: String
        get() = audioId

    val title: String?
        get() = name
}
