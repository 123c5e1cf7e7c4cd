/*
 * Third step of the start chain. It receives the Conviva flag, logs it and requests the app set id
 * from the manager with the application context, handing step 4 all earlier parameters plus the
 * flag.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import timber.log.Timber

internal class StartPlayAudioServiceStep3(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val isLive: Boolean,
    private val useCache: Boolean,
    private val useDvr: Boolean,
    private val sectionName: String?,
    private val startAt: Long?,
    private val audioLength: Long?,
    private val playbackSpeed: Float?,
    private val duration: Long?,
    private val restoreProgress: Boolean
) : (Any) -> Unit {

    override fun invoke(isConvivaEnabled: Any) {
        // The log comes first, so a non-Boolean value is still logged before the cast below
        // throws.
        Timber.d("convivaEnabled $isConvivaEnabled")
        // The cast to Boolean runs while step 4 is being built, before getAppSetId is called.
        manager.getAppSetId(
            activity.applicationContext,
            StartPlayAudioServiceStep4(
                manager,
                activity,
                isLive,
                useCache,
                isConvivaEnabled as Boolean,
                useDvr,
                sectionName,
                startAt,
                audioLength,
                playbackSpeed,
                duration,
                restoreProgress
            )
        )
    }
}
