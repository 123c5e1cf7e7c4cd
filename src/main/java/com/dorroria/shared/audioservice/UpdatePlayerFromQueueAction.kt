/*
 * Callback that plays the queue from a given index. It first calls updateWifiSetting with false
 * and clears the manager's player state, then asks the manager to play the queue from that index.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class UpdatePlayerFromQueueAction(
    private val manager: AudioServiceManager,
    private val index: Int,
    private val activity: FragmentActivity
) : Function0<Unit> {

    override fun invoke() {
        manager.updateWifiSetting(false)
        manager.playerState = null
        manager.playQueueFrom(index, activity)
    }
}
