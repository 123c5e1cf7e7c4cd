package com.dorroria.shared.entity

/**
 * A stored setting: its name and whether it is on.
 */
data class SettingsVO(
    val name: String,
    val value: Boolean
)
