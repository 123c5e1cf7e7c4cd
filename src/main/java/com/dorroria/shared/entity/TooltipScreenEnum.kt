/*
 * Enumerates tooltip screens, each carrying a private numeric id.
 */
package com.dorroria.shared.entity

enum class TooltipScreenEnum(private val id: Int) {
    HOME_TOOLTIPS(1),
    LIVE_PLAYER_TOOLTIPS(2),
    PLAYER_TOOLTIPS(3),
    RADIO_TOOLTIPS(4),
    AUDIO_LIST(5)
}
