package com.dorroria.ondaceroradio.usecase.entity

/**
 * Whether the tooltips of one screen have been shown to a user.
 */
data class TooltipScreenBO(
    val hasBeenShown: Boolean,
    val userName: String,
    val tooltipScreenId: Int
)
