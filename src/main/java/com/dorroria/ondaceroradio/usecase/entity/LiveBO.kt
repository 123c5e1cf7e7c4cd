package com.dorroria.ondaceroradio.usecase.entity

/**
 * What a station has on air now, one item per channel.
 */
data class LiveBO(
    val items: List<LiveItemBO>
)

/**
 * One channel on air: its name, the programme's title, its time slot and the url of its signal.
 */
data class LiveItemBO(
    val channelName: String?,
    val title: String?,
    val schedule: String?,
    val streamUrl: String?
)
