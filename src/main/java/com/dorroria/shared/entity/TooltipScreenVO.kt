/*
 * Groups one screen's tooltips with its shown flag and an optional username.
 */
package com.dorroria.shared.entity

data class TooltipScreenVO(
    val hasBeenShown: Boolean,
    val tooltipScreen: TooltipScreenEnum,
    val userName: String? = null,
    val tooltips: List<TooltipVO>
)
