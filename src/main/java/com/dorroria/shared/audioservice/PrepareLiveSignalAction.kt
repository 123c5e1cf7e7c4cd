/*
 * Prepares a live channel. It turns the wifi setting off and clears the player state. Then it
 * handles the channel as an event when autoplay is on, or else passes it to
 * handleLiveChannelSelection with false. Finally it records the channel and clears the
 * first-playback flag.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class PrepareLiveSignalAction(
    private val manager: AudioServiceManager,
    private val autoPlay: Boolean,
    private val channel: AudioServiceManager.LiveSignalChannel,
    private val activity: FragmentActivity,
    private val source: String
) : () -> Unit {
    override fun invoke() {
        manager.updateWifiSetting(false)
        manager.playerState = null
        if (autoPlay) {
            manager.handleEventChannel(channel, activity, source)
        } else {
            manager.handleLiveChannelSelection(channel, false, activity, source)
        }
        // This is assigned after the handler runs, so any read of selectedChannelLiveData during
        // the handler sees the previous channel.
        manager.selectedChannelLiveData.value = channel
        manager.isFirstPlayback = false
    }
}
