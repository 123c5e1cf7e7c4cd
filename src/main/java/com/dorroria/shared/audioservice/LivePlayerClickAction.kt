/*
 * Handles a live player click by starting the audio service through the manager, emitting a player
 * event without autoplay and tagging the source "player_flotante".
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class LivePlayerClickAction(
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
