/*
 * On create, if a live item is selected and the manager is idle, updates metrics for that item.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

internal class OnCreateAction(
    private val manager: AudioServiceManager,
    private val owner: LifecycleOwner
) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        manager.selectedLiveItemLiveData.value?.let { liveItem ->
            if (manager.isIdle()) {
                // The owner must be a FragmentActivity; any other LifecycleOwner makes this cast
                // throw ClassCastException.
                manager.updateMetrics(owner as FragmentActivity, liveItem)
            }
        }
    }
}
