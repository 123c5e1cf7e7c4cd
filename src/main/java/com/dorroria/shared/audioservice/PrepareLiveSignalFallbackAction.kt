package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

/**
 * Fallback path for preparing a live channel: stops audio, then asks the manager to select the
 * same channel with a null third argument.
 */
internal class PrepareLiveSignalFallbackAction(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val channel: AudioServiceManager.LiveSignalChannel
) : () -> Unit {
    override fun invoke() {
        manager.stopAudio(false, activity)
        AudioServiceManager.selectLiveChannel(manager, channel, null)
    }
}
