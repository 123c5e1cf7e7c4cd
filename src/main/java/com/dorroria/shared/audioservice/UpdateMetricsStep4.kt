/*
 * Fourth step of the metrics chain. It reads the additional-consent string from the default shared
 * preferences file and runs step 5 right away with that string and the app set id.
 */
package com.dorroria.shared.audioservice

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO

internal class UpdateMetricsStep4(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val liveItem: LiveItemVO,
    private val isConvivaEnabled: Boolean,
    private val useDvr: Boolean
) : Function1<Any, Unit> {

    override fun invoke(appSetId: Any) {
        // Reading through the activity resolves to the same named file as reading through the
        // application context.
        val consentString = activity.getSharedPreferences(
            "${activity.packageName}_preferences",
            Context.MODE_PRIVATE
        ).getString("IABTCF_AddtlConsent", null)

        // The app set id is cast to a non-null String, so a null id throws before step 5 runs.
        UpdateMetricsStep5(
            activity,
            manager,
            liveItem,
            isConvivaEnabled,
            useDvr,
            appSetId as String
        ).invoke(consentString)
    }
}
