package com.dorroria.ondaceroradio.data.entity

/**
 * Whether the tooltips of one screen were shown to a user.
 */
data class TooltipScreenDTO(
    val hasBeenShown: Boolean,
    val userName: String,
    val tooltipScreenId: Int
)
