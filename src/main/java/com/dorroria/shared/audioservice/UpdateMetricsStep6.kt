/*
 * Final step of the metrics chain. It sends an update-metrics intent to the audio service with a
 * config built from the live item, but only when the app is in the foreground or audio is playing
 * or paused. In the foreground the intent goes through startService, and otherwise through
 * startForegroundService. A bundle flag tells the service which path was taken.
 */
package com.dorroria.shared.audioservice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.LiveItemVO
import com.devbrackets.android.exomedia.service.AudioService

internal class UpdateMetricsStep6(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val liveItem: LiveItemVO,
    private val isConvivaEnabled: Boolean,
    private val useDvr: Boolean,
    appSetId: String?,
    consentString: String?
) : Function1<Any, Unit> {

    override fun invoke(foreground: Any) {
        val isForeground = foreground as Boolean
        Log.d("@@@", "isForeground: $isForeground")
        if (isForeground || manager.isAudioPlaying() || manager.isAudioPaused()) {
            Log.d("@@@", "updating metrics start service")

            // isInit is true and the section name is null, unlike the config built when playback
            // starts.
            val audioServiceConfig = manager.buildLiveAudioServiceConfig(
                liveItemVO = liveItem,
                useCache = false,
                isConvivaEnabled = isConvivaEnabled,
                useDvr = useDvr,
                contentId = liveItem.omniture?.contentId,
                isInit = true,
                sectionName = null
            )

            Log.i(AudioService::class.java.canonicalName, "updateMetrics foreground $isForeground")
            val actionIntent = Intent(activity, AudioService::class.java)
            actionIntent.action = "AudioService.ACTION_UPDATE_METRICS"
            val bundle = Bundle()
            bundle.putParcelable("ARG_SERVICE_CONFIG", audioServiceConfig)
            // The flag is inverted: it is true when the app is in the background, matching the
            // startForegroundService path below.
            bundle.putBoolean("ARG_SERVICE_IS_FOREGROUND", !isForeground)
            actionIntent.putExtras(bundle)

            // Background apps may be barred from startService on newer Android versions;
            // ContextCompat.startForegroundService picks the matching call for the device's API
            // level.
            if (isForeground) {
                activity.startService(actionIntent)
            } else {
                ContextCompat.startForegroundService(activity, actionIntent)
            }
        } else {
            Log.d("@@@", "updateMetrics not launched!")
        }
    }
}
