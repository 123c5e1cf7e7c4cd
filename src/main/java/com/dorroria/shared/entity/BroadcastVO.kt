package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One broadcast of the schedule: its time slot as local date-time texts ("yyyy-MM-dd'T'HH:mm:ss"),
 * whether it is on air now and the programme it airs.
 */
@Parcelize
data class BroadcastVO(
    val startTime: String,
    val endTime: String,
    val isActive: Boolean,
    val program: ProgramVO?,
    /** A special event aired in the slot instead of a programme: its title and picture. */
    val special: ProgramVO? = null
) : Parcelable
