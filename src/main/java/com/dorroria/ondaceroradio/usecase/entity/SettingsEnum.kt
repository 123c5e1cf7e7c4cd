package com.dorroria.ondaceroradio.usecase.entity

/**
 * Settings the app stores per user, keyed by the constant's name.
 */
enum class SettingsEnum {
    WIFI_PLAY,
    AUTO_PLAY
}
