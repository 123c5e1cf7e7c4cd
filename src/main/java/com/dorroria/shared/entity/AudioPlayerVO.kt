package com.dorroria.shared.entity

/**
 * An on-demand audio as the player plays it: [url] is its stream, [duration] its length in seconds.
 */
data class AudioPlayerVO(
    val id: String,
    val title: String?,
    val url: String,
    val duration: Long?,
    val omniture: OmnitureVO? = null,
    var queueInfo: String? = null,
    /** The page to share the audio with, when it has one. */
    val shareUrl: String? = null
) {
    val name: String?
        get() = title
}
