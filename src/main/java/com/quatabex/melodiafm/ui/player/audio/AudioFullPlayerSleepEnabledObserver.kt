/*
 * On true, reschedules the fragment's delayed runnable one second ahead.
 */
package com.quatabex.melodiafm.ui.player.audio

internal class AudioFullPlayerSleepEnabledObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            fragment.run {
                // Passing null removes every pending callback and message, so repeated true values
                // never stack several runnables.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(AudioFullPlayerRunnable(this, 0), 1000L)
            }
        }
    }
}
