package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The broadcasts of one day; [active] marks the day whose tab is selected.
 */
@Parcelize
data class ScheduleVO(
    val day: String,
    val dayOfWeek: String,
    val date: String,
    val broadcasts: List<BroadcastVO>,
    val firstBroadcasts: List<BroadcastVO>,
    val secondBroadcasts: List<BroadcastVO>,
    var active: Boolean
) : Parcelable
