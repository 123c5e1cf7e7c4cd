/*
 * Runs one of two deferred player actions, chosen by type. Type 0 hides the fragment's image and
 * cancels the sleep alarm, and any other type stops audio without forcing it.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.core.view.isVisible
import com.quatabex.melodiafm.extension.cancelSleepModeAlarm

class AudioFullPlayerRunnable(
    private val fragment: AudioFullPlayerFragment,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 ->
                with(fragment) {
                    // The hide is posted to the image view's own queue, and nothing happens when
                    // the binding is null.
                    binding?.imageView?.let { imageView -> imageView.post { imageView.isVisible = false } }
                    context?.cancelSleepModeAlarm()
                }
            else -> {
                fragment.audioServiceManager.stopAudio(
                    forceStop = false,
                    activity = fragment.requireActivity()
                )
            }
        }
    }
}
