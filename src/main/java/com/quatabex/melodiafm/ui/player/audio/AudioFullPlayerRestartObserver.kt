/*
 * On a true restart signal, clears the sleep-finish flag in shared preferences and then starts
 * playback over from the beginning.
 */
package com.quatabex.melodiafm.ui.player.audio

import com.dorroria.shared.extension.getNamedSharedPreferences

internal class AudioFullPlayerRestartObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            fragment.context?.getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")?.edit()
                ?.putBoolean("SLEEP_FINISH_PREF", false)?.apply()
            with(fragment) {
                // If the list shows any child views, the queue resumes at index 0. Otherwise the
                // current audio seeks to 0 ms, and a null binding also takes this branch.
                if (binding?.recyclerView?.run { this.childCount > 0 } == true) {
                    audioServiceManager.resumeQueueAt(0, activity)
                } else {
                    audioServiceManager.seekAudioTo(0L, activity)
                }
            }
        }
    }
}
