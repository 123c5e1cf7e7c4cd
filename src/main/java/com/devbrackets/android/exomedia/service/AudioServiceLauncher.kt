package com.devbrackets.android.exomedia.service

/**
 * Start bookkeeping of AudioService, guarded by synchronizing on the instance: [b] is true from a
 * foreground start request until the service is in the foreground, and [c] records a stop asked
 * for meanwhile, which the service carries out once it got there.
 */
class AudioServiceLauncher {
    /** The service class started. */
    val a: Class<AudioService> = AudioService::class.java
    var b: Boolean = false
    var c: Boolean = false
}
