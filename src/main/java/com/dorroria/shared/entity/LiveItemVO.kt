package com.dorroria.shared.entity

/**
 * One channel on air: [channelName] names its channel, [schedule] its time slot and [streamUrl] the
 * signal the player plays. [startHour] and [endHour] bound the slot ("yyyy-MM-dd'T'HH:mm:ss"),
 * [presenters] host it, [image] is the programme's picture and [url] its page.
 */
data class LiveItemVO(
    val channelName: String?,
    val title: String?,
    val schedule: String?,
    val streamUrl: String? = null,
    val omniture: OmnitureVO? = null,
    val startHour: String = "",
    val endHour: String = "",
    val presenters: List<String> = listOf(),
    val image: ImageLinkVO? = null,
    val url: String? = null
)
