package com.devbrackets.android.exomedia.service

/**
 * Start bookkeeping of AudioService, guarded by synchronizing on the instance: [startingForeground] is
 * true from a foreground start request until the service is in the foreground, and [stopRequested]
 * records a stop asked for meanwhile, which the service carries out once it got there.
 */
class AudioServiceLauncher {
    /** The service class started. */
    val serviceClass: Class<AudioService> = AudioService::class.java
    var startingForeground: Boolean = false
    var stopRequested: Boolean = false
}
