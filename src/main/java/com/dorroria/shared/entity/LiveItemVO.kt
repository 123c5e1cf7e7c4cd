package com.dorroria.shared.entity

/**
 * One channel on air: [channelName] names its channel, [schedule] its time slot and [streamUrl] the
 * signal the player plays.
 */
data class LiveItemVO(
    val channelName: String?,
    val title: String?,
    val schedule: String?,
    val streamUrl: String? = null,
    val omniture: OmnitureVO? = null
)
