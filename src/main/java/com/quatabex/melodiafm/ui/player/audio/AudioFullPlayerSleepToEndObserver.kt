/*
 * When sleep-to-end turns on, sets the sleep timer to the wall-clock time left in playback. When
 * it turns off, clears the sleep-finish preference flag.
 */
package com.quatabex.melodiafm.ui.player.audio

import com.dorroria.shared.extension.getNamedSharedPreferences

internal class AudioFullPlayerSleepToEndObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            with(fragment) {
                // A null progress value or binding leaves the timer untouched.
                binding?.progressBar?.waveProgressView?.progress?.let {
                    // Restart the sleep timer from the remaining playback time, scaled by the playback speed
                    val remainingMillis = audioFullPlayerPresenter.remainingMillis(it)
                    // Dividing by the speed turns media time into wall time. For example, 60000 ms
                    // left at speed 1.5 gives 40000 ms. A result of 1000 ms or less leaves the
                    // timer unchanged.
                    if (remainingMillis / audioServiceManager.playbackSpeed > 1000f) {
                        audioSleepPresenter.apply {
                            setSelectedMillis((remainingMillis / audioServiceManager.playbackSpeed).toLong())
                            refreshTimer()
                        }
                    }
                }
            }
        } else {
            fragment.context?.getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")?.edit()
                ?.putBoolean("SLEEP_FINISH_PREF", false)?.apply()
        }
    }
}
