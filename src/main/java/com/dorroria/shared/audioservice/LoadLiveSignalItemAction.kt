/*
 * Runs after a live item is selected. If the activity reports isSleepFinished and live mode is not
 * active, it stops audio. Then, if the selected channel is missing, it updates metrics with the
 * matching item.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.extension.isSleepFinished

internal class LoadLiveSignalItemAction(
    private val activity: FragmentActivity?,
    private val manager: AudioServiceManager,
    private val liveVo: LiveVO,
    private val liveItem: LiveItemVO
) : () -> Unit {
    override fun invoke() {
        // With a null activity this step is skipped, yet updateMetrics below still receives that
        // null activity.
        if (activity != null && activity.isSleepFinished(manager.sharedPreferencesName)) {
            val liveModeActive = manager.liveModeActive.value
            // A null liveModeActive counts as inactive, so audio is stopped.
            if (liveModeActive == null || !liveModeActive) {
                manager.stopAudio(false, activity)
            }
        }
        if (AudioServiceManager.isSelectedChannelMissing(manager)) {
            val channel = manager.selectedChannelLiveData.value ?: AudioServiceManager.LiveSignalChannel.LIVE
            // Matches channelName against the enum name of the selected channel, which defaults to
            // LIVE; with no match, the selected liveItem is used.
            val vo = liveVo.items.firstOrNull { it.channelName == channel.name }
            manager.updateMetrics(activity, vo ?: liveItem)
        }
    }
}
