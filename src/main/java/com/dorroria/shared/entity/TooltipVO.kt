/*
 * Single tooltip: required text, optional title and drawable resource id.
 */
package com.dorroria.shared.entity

data class TooltipVO(
    val text: String,
    val title: String? = null,
    val drawable: Int? = null
)
