/*
 * Final step of starting playback. It builds a service config for either the selected live item or
 * the current on-demand audio, then starts the audio service with a start position, length and
 * speed. For live playback the position is startAt or zero. For on-demand playback it is derived
 * from startAt, the duration and the restoreProgress flag. Any exception is caught and logged as a
 * failure to start the service in foreground.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.ondaceroradio.data.extension.logExceptionToFabric
import com.devbrackets.android.exomedia.service.AudioPlayConfig
import com.devbrackets.android.exomedia.service.AudioService
import java.util.concurrent.TimeUnit

internal class StartPlayAudioServiceStep5(
    private val isLive: Boolean,
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity,
    private val useCache: Boolean,
    private val isConvivaEnabled: Boolean,
    private val useDvr: Boolean,
    private val sectionName: String?,
    appSetId: String?,
    private val startAt: Long?,
    private val audioLength: Long?,
    private val playbackSpeed: Float?,
    private val duration: Long?,
    private val restoreProgress: Boolean
) : Function1<String?, Unit> {

    override fun invoke(consentString: String?) {
        try {
            if (isLive) {
                // When no live item is selected, nothing is started.
                val liveItem = manager.selectedLiveItemLiveData.value
                liveItem?.let {
                    val audioServiceConfig = manager.buildLiveAudioServiceConfig(
                        liveItemVO = it,
                        useCache = useCache,
                        isConvivaEnabled = isConvivaEnabled,
                        useDvr = useDvr,
                        contentId = it.omniture?.contentId,
                        isInit = false,
                        sectionName = sectionName
                    )
                    AudioService.startPlayAudioService(
                        activity,
                        audioServiceConfig,
                        AudioPlayConfig(
                            startAt ?: 0L,
                            audioLength,
                            playbackSpeed
                        )
                    )
                }
            } else {
                // Live mode is marked off before the config is built; postValue delivers the
                // change later on the main thread.
                manager.liveModeActive.postValue(false)
                val currentAudio = manager.currentAudioLiveData.value
                currentAudio?.let {
                    // A null speed is stored in the manager as 1, while AudioPlayConfig still
                    // receives the raw, possibly null value.
                    manager.playbackSpeed = playbackSpeed ?: 1F
                    val audioServiceConfig = manager.buildAudioServiceConfig(
                        playerItem = it,
                        useCache = useCache,
                        isConvivaEnabled = isConvivaEnabled,
                        useDvr = useDvr,
                        contentId = it.first.omniture?.contentId,
                        sectionName = sectionName
                    )
                    // startAt is in seconds here. The result is 0 when startAt is null or the
                    // progress percent is 97 or more. Otherwise it is the saved seconds in ms when
                    // restoreProgress is true, or else the last position from positionLiveData,
                    // falling back to the saved seconds. Example: startAt 120 with restoreProgress
                    // true and a percent under 97 gives 120000.
                    val positionMSec = startAt?.let { sec ->
                        var tempPosition = 0L
                        if (AudioServiceManager.calculateProgressPercent(sec, duration) < 97) {
                            tempPosition = if (restoreProgress) {
                                TimeUnit.SECONDS.toMillis(sec)
                            } else {
                                manager.positionLiveData.value?.peekContent()
                                    ?: TimeUnit.SECONDS.toMillis(sec)
                            }
                        }
                        tempPosition
                    } ?: 0L
                    AudioService.startPlayAudioService(
                        activity,
                        audioServiceConfig,
                        AudioPlayConfig(
                            positionMSec,
                            audioLength,
                            playbackSpeed
                        ))
                }
            }
        } catch (e: Exception) {
            // A new exception with a fixed message is logged in place of the caught one.
            manager.logExceptionToFabric(Exception("El servicio no se pudo iniciar en modo foreground."))
        }
    }
}
