package com.quatabex.melodiafm.entity

/**
 * The entries of the settings screen.
 */
enum class SettingsConfigEnum {
    PLAY_OPTIONS,
    LEGAL_WARNING,
    POLICY_PRIVACY,
    SETTINGS_PRIVACY
}
