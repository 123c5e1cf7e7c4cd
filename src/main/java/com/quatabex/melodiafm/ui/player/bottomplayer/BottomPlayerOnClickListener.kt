/*
 * Handles taps on the bottom player. Kind 0 starts live playback through the fragment's
 * audioServiceManager, but only when the activity reports a connection or the service is not idle.
 * If canStartPlayback is false, it asks for confirmation first. Every other kind posts a forced
 * stop request.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import android.view.View
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity

class BottomPlayerOnClickListener(private val fragment: BottomPlayerFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (kind) {
            TYPE_PLAY -> {
                if ((fragment.context as? MelodiaFmBaseActivity)?.isConnected == true || !fragment.audioServiceManager.isIdle()) {
                    if (fragment.audioServiceManager.canStartPlayback()) {
                        fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                    } else {
                        // The dialog's first callback repeats the click handling. Its second
                        // callback is null.
                        fragment.activity?.showConnectionErrorDialogWithAccept({
                            fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                        }, null)
                    }
                } else {
                    // This runs when there is no connection and the service is idle; nothing is
                    // played.
                    fragment.activity?.showConnectionErrorDialog(null)
                }
            }
            TYPE_PAUSE -> {
                fragment.audioServiceManager.postStopRequest(forceStop = true)
            }
            else -> {
                fragment.audioServiceManager.postStopRequest(forceStop = true)
            }
        }
    }

    companion object {
        private const val TYPE_PLAY = 0
        private const val TYPE_PAUSE = 1
    }
}
