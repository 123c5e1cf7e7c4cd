package com.dorroria.ondaceroradio.usecase.entity

/**
 * What a station has on air now, one item per channel.
 */
data class LiveBO(
    val items: List<LiveItemBO>,
    val nextItems: List<LiveItemBO>? = null
)

/**
 * One channel on air: its name, the programme's title, its time slot and the url of its signal.
 * Then the slot's start and end, its presenters, its picture and its page.
 */
data class LiveItemBO(
    val channelName: String?,
    val title: String?,
    val schedule: String?,
    val streamUrl: String?,
    val startHour: String? = null,
    val endHour: String? = null,
    val presenters: List<String>? = null,
    val image: ImageLinkBO? = null,
    val url: String? = null
)
