/*
 * Third step of the metrics chain. It casts the Conviva flag to Boolean and requests the app set
 * id, with step 4 as the callback carrying the live item and both flags.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO

internal class UpdateMetricsStep3(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val liveItem: LiveItemVO,
    private val useDvr: Boolean
) : Function1<Any, Unit> {

    override fun invoke(isConvivaEnabled: Any) {
        // Unlike the playback chain, this passes the activity itself as the context.
        manager.getAppSetId(
            activity,
            UpdateMetricsStep4(
                manager,
                activity,
                liveItem,
                isConvivaEnabled as Boolean,
                useDvr
            )
        )
    }
}
