/*
 * Handles a newly loaded live signal. When the content changed or autoplay is requested, it
 * publishes the signal and selects its first item, passing LoadLiveSignalItemAction to the manager
 * as follow-up work. It then updates currentLive and hasSchedule from that first item. If the
 * selected channel is missing, it falls back to the LIVE channel.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveVO
import kotlin.collections.getOrNull

internal class LoadLiveSignalCallback(
    private val autoPlay: Boolean?,
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : (LiveVO) -> Unit {
    override fun invoke(vo: LiveVO) {
        // Because autoPlay is nullable, only an explicit true forces a republish when the new
        // content equals the current value.
        val forceMetrics = autoPlay == true
        val contentChanged = manager.liveContentLiveData.value != vo
        if (forceMetrics || contentChanged) {
            manager.liveContentLiveData.value = vo
            vo.items.getOrNull(0)?.let { liveItem ->
                manager.selectLiveItem(
                    liveItem,
                    LoadLiveSignalItemAction(activity, manager, vo, liveItem)
                )
            }
        }
        // If the first item is absent or is not on the LIVE channel, currentLive is left
        // untouched.
        val firstItem = vo.items.getOrNull(0)
        if (firstItem != null &&
            AudioServiceManager.parseLiveSignalChannel(firstItem.channelName) == AudioServiceManager.LiveSignalChannel.LIVE
        ) {
            val hasSchedule = firstItem.schedule != null
            // Keep the current live unless live mode is explicitly off
            manager.currentLive = if (hasSchedule) {
                val liveMode = manager.liveModeActive.value
                // A null liveModeActive does not count as off, so currentLive keeps its old value
                // in that case.
                if (liveMode == false) {
                    vo
                } else {
                    manager.currentLive
                }
            } else {
                null
            }
        }
        // This is recomputed on every call, even when currentLive was not changed above.
        manager.hasSchedule.value = manager.currentLive != null
        // Stops playback and reselects LIVE with a null third argument whenever the selected
        // channel is missing.
        if (AudioServiceManager.isSelectedChannelMissing(manager)) {
            manager.stopAudio(false, activity)
            AudioServiceManager.selectLiveChannel(
                manager,
                AudioServiceManager.LiveSignalChannel.LIVE,
                null
            )
        }
    }
}
