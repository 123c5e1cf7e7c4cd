package com.dorroria.shared.entity

/**
 * One broadcast of the schedule: its time slot as local date-time texts ("yyyy-MM-dd'T'HH:mm:ss"),
 * whether it is on air now and the programme it airs.
 */
data class BroadcastVO(
    val startTime: String,
    val endTime: String,
    val isActive: Boolean,
    val program: ProgramVO?
)
