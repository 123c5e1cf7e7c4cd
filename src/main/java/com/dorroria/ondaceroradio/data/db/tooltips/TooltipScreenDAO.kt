package com.dorroria.ondaceroradio.data.db.tooltips

import androidx.room.Entity

/**
 * Whether a user has seen the tooltips of a screen.
 */
@Entity(tableName = "tooltips", primaryKeys = ["tooltipScreenId", "userName"])
data class TooltipScreenDAO(
    val hasBeenShown: Boolean,
    val userName: String,
    val tooltipScreenId: Int
)
