/*
 * Resets the wifi-dialog state after playback stops: turns the wifi setting off, clears the
 * pending action and player state, posts a dismissed dialog event, then resumes through the
 * manager.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.utils.Event

internal class DisplayWifiDialogReproductionStoppedAction(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        manager.updateWifiSetting(false)
        manager.pendingActionLiveData.value = false
        manager.playerState = null
        manager.wifiDialogPending = false
        // This uses postValue, so observers get the event on the main thread later, after the
        // synchronous pendingActionLiveData update above.
        manager.wifiDialogLiveData.postValue(Event(false))
        manager.resumeAfterWifiDialog(true, activity)
    }
}
