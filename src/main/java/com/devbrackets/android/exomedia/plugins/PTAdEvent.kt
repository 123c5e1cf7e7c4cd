package com.devbrackets.android.exomedia.plugins

/**
 * An ad event that the player passes to its plugins: the ad's [id] and its length in seconds.
 */
class PTAdEvent(val id: String?, val durationSeconds: Double)
