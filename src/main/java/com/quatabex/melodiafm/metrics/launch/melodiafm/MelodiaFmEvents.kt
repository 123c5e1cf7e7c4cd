package com.quatabex.melodiafm.metrics.launch.melodiafm

/**
 * The launch events Melodia FM tracks, with the action name each one sends.
 */
enum class MelodiaFmEvents(val eventName: String) {
    EVENT46("Clickcompartir"),
    EVENT99("ErrorCarga"),
    EVENT150("AceptacionConsentimientos")
}
