package com.dorroria.ondaceroradio.data.entity

/**
 * A user's on/off setting, keyed by name and user name.
 */
data class SettingsDTO(
    val name: String,
    val enabled: Boolean,
    val userName: String
)
