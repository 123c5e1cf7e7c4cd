package com.dorroria.ondaceroradio.data.entity

/**
 * One broadcast of the schedule and the programme it airs; the dates read "yyyy-MM-dd'T'HH:mm:ss" in UTC.
 */
data class BroadcastDTO(
    val startDate: String,
    val endDate: String? = null,
    val program: ProgramDTO? = null
)
