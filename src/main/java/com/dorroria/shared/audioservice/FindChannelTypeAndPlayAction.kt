/*
 * Turns live mode off, then starts the audio service through the manager, emitting a player event
 * with the given autoplay flag and source label.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class FindChannelTypeAndPlayAction(
    private val manager: AudioServiceManager,
    private val autoPlay: Boolean,
    private val activity: FragmentActivity,
    private val source: String
) : () -> Unit {
    override fun invoke() {
        // This is set before the service start, so that start runs with live mode already off.
        manager.liveModeActive.value = false
        AudioServiceManager.startPlayAudioService(
            manager,
            emitPlayerEvent = true,
            autoPlay = autoPlay,
            activity = activity,
            source = source
        )
    }
}
