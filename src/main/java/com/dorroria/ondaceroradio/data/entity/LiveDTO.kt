package com.dorroria.ondaceroradio.data.entity

/**
 * The live document of a station (Firestore, or the API as fallback): what is on air now.
 */
data class LiveDTO(
    val current: List<LiveItemDTO> = listOf(),
    val nextItems: List<LiveItemDTO>? = null
)

/**
 * One channel on air: its name, its title, its time slot and the url of its signal; the slot's
 * start and end ("yyyy-MM-dd'T'HH:mm:ss"), its presenters, its picture and its page.
 */
data class LiveItemDTO(
    val channelName: String? = null,
    val title: String? = null,
    val schedule: String? = null,
    val streamUrl: String? = null,
    val startHour: String? = null,
    val endHour: String? = null,
    val presenters: List<String>? = null,
    val image: String? = null,
    val url: String? = null
)

/**
 * The live signal as the live repository emits it.
 */
typealias SmartProgramDTO = LiveDTO
