package com.quatabex.melodiafm

/**
 * The build's constants.
 */
object BuildConfig {
    const val VERSION_NAME = "2.12.1"

    /**
     * Base url of the ad gateway that the audio service passes to the player.
     */
    const val GATEWAY_URL = "https://gateway.radio.example/"
}
