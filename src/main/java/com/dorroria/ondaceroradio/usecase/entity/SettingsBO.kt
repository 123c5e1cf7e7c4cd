package com.dorroria.ondaceroradio.usecase.entity

/**
 * A stored setting: the [SettingsEnum] name, its value and the user it belongs to.
 */
data class SettingsBO(
    val name: String,
    val enabled: Boolean,
    val userName: String? = null
)
