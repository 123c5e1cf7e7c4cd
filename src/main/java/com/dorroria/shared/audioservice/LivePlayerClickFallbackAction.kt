/*
 * Fallback for a live player click that makes the same startPlayAudioService call as
 * LivePlayerClickAction: player event emitted, autoplay off, source "player_flotante".
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class LivePlayerClickFallbackAction(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        AudioServiceManager.startPlayAudioService(
            manager,
            emitPlayerEvent = true,
            autoPlay = false,
            activity = activity,
            source = "player_flotante"
        )
    }
}
