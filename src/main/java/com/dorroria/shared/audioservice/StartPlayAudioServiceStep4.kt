/*
 * Fourth step of the start chain. It receives the app set id, reads the additional-consent string
 * from the app's default shared preferences file, and runs step 5 right away on the same thread
 * with that string.
 */
package com.dorroria.shared.audioservice

import android.content.Context
import androidx.fragment.app.FragmentActivity

internal class StartPlayAudioServiceStep4(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val isLive: Boolean,
    private val useCache: Boolean,
    private val isConvivaEnabled: Boolean,
    private val useDvr: Boolean,
    private val sectionName: String?,
    private val startAt: Long?,
    private val audioLength: Long?,
    private val playbackSpeed: Float?,
    private val duration: Long?,
    private val restoreProgress: Boolean
) : Function1<Any, Unit> {

    override fun invoke(appSetId: Any) {
        val context = activity.applicationContext
        // The name packageName_preferences is the file used for default preferences; the result is
        // null when the key is absent.
        val consentString = context.getSharedPreferences(
            "${context.packageName}_preferences",
            Context.MODE_PRIVATE
        ).getString("IABTCF_AddtlConsent", null)

        // appSetId is cast to a non-null String here, so a null id throws even though step 5
        // accepts a nullable one.
        StartPlayAudioServiceStep5(
            isLive,
            manager,
            activity,
            useCache,
            isConvivaEnabled,
            useDvr,
            sectionName,
            appSetId as String,
            startAt,
            audioLength,
            playbackSpeed,
            duration,
            restoreProgress
        ).invoke(consentString)
    }
}
