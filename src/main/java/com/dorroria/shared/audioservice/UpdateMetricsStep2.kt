/*
 * Second step of the metrics update chain for a live item. It casts the received DVR flag to
 * Boolean and asks the manager for the Conviva flag, with step 3 as the callback.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO

internal class UpdateMetricsStep2(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val liveItem: LiveItemVO
) : Function1<Any, Unit> {

    override fun invoke(useDvr: Any) {
        manager.getConvivaEnabled(
            UpdateMetricsStep3(
                manager,
                activity,
                liveItem,
                useDvr as Boolean
            )
        )
    }
}
