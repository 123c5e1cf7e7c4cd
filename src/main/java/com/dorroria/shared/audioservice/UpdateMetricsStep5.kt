/*
 * Fifth step of the metrics chain. It passes step 6 as the callback to the activity's
 * isAppInForeground extension. Step 6 gets that result as its argument, along with the live item,
 * both flags, the app set id and the consent string.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.extension.isAppInForeground

internal class UpdateMetricsStep5(
    private val activity: FragmentActivity,
    private val manager: AudioServiceManager,
    private val liveItem: LiveItemVO,
    private val isConvivaEnabled: Boolean,
    private val useDvr: Boolean,
    private val appSetId: String?
) : Function1<String?, Unit> {

    override fun invoke(consentString: String?) {
        activity.isAppInForeground(
            UpdateMetricsStep6(
                manager,
                activity,
                liveItem,
                isConvivaEnabled,
                useDvr,
                appSetId,
                consentString
            )
        )
    }
}
