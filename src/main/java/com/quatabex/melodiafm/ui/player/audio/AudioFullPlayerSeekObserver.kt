/*
 * Seeks the service to each emitted position, but only once a progress value exists, and then
 * clears the fragment's lastRestartRequest flag.
 */
package com.quatabex.melodiafm.ui.player.audio

internal class AudioFullPlayerSeekObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<Long, Unit> {
    override fun invoke(it: Long) {
        if (fragment.audioServiceManager.progressPercentLiveData.value != null) {
            fragment.audioServiceManager.seekAudioTo(it, fragment.activity)
            fragment.lastRestartRequest = false
        }
    }
}
