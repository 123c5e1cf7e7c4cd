package com.dorroria.ondaceroradio.usecase.entity

import java.util.Date

/**
 * One broadcast of the schedule and the programme it airs.
 */
data class BroadcastBO(
    val startDate: Date?,
    val endDate: Date?,
    val program: ProgramBO?
)
