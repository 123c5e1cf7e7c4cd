/*
 * Starts live playback by asking the audio service manager to update the live signal on the LIVE
 * channel, passing the fragment's possibly null activity and fixed flags.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import com.dorroria.shared.audioservice.AudioServiceManager

/**
 * Android auto action to start playing live items
 */
class PlayLiveItemAction(private val fragment: AndroidAutoManagementFragment) : () -> Unit {
    override fun invoke() {
        fragment.audioServiceManager.updateLiveSignal(
                AudioServiceManager.LiveSignalChannel.LIVE,
                fragment.activity,
                true,
                false,
                true,
                false,
                null
        )
    }
}
