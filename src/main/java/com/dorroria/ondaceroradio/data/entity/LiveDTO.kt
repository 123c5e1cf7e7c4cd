package com.dorroria.ondaceroradio.data.entity

/**
 * The live document of a station (Firestore, or the API as fallback): what is on air now.
 */
data class LiveDTO(
    val current: List<LiveItemDTO> = listOf()
)

/**
 * One channel on air: its name, its title, its time slot and the url of its signal.
 */
data class LiveItemDTO(
    val channelName: String? = null,
    val title: String? = null,
    val schedule: String? = null,
    val streamUrl: String? = null
)

/**
 * The live signal as the live repository emits it.
 */
typealias SmartProgramDTO = LiveDTO
