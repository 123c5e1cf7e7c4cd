/*
 * Second step of the chain that starts the audio service. It receives the DVR flag, casts it to
 * Boolean and asks the manager for the Conviva flag, passing every start parameter unchanged to
 * step 3 as the callback.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

internal class StartPlayAudioServiceStep2(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val isLive: Boolean,
    private val useCache: Boolean,
    private val sectionName: String?,
    private val startAt: Long?,
    private val audioLength: Long?,
    private val playbackSpeed: Float?,
    private val duration: Long?,
    private val restoreProgress: Boolean
) : Function1<Any, Unit> {

    /**
     * The argument must be a Boolean; any other type throws ClassCastException when step 3 is
     * built.
     */
    override fun invoke(useDvr: Any) {
        manager.getConvivaEnabled(
            StartPlayAudioServiceStep3(
                manager,
                activity,
                isLive,
                useCache,
                useDvr as Boolean,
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
