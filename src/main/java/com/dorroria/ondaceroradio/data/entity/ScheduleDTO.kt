package com.dorroria.ondaceroradio.data.entity

/**
 * The broadcasts of one day ("yyyy-MM-dd") and the day's global and local events.
 */
data class ScheduleDTO(
    val day: String,
    val broadcasts: List<BroadcastDTO>,
    val globalEvents: List<BroadcastDTO>?,
    val localEvents: List<BroadcastDTO>?
)
