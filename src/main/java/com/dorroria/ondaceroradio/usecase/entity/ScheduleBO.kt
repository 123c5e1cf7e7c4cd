package com.dorroria.ondaceroradio.usecase.entity

import java.util.Date

/**
 * The broadcasts of one day, with the day's global and local events.
 */
data class ScheduleBO(
    val date: Date,
    val broadcasts: List<BroadcastBO>,
    val globalEvents: List<BroadcastBO>?,
    val localEvents: List<BroadcastBO>?
)
