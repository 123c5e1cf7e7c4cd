/*
 * A Runnable that, when run, gives the manager's player update callback a prepare action and a
 * fallback action built from the stored activity, channel, source and autoplay flag. Nothing
 * happens if that callback is null.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity

class LiveSignalPreparer(val activity: FragmentActivity, val liveSignalChannel: AudioServiceManager.LiveSignalChannel, val audioServiceManager: AudioServiceManager, val source: String, val autoPlay: Boolean) : Runnable {

    override fun run() {
        audioServiceManager.let {
            it.playerUpdateCallback?.invoke(PrepareLiveSignalAction(audioServiceManager, autoPlay, liveSignalChannel, activity, source), PrepareLiveSignalFallbackAction(it, activity, liveSignalChannel))
        }
    }

}
