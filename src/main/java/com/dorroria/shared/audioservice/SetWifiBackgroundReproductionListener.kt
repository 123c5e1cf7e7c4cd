/*
 * Listener that reacts to an event carrying true by asking the manager to show the
 * background-reproduction dialog on the activity's UI thread, but only while audio is playing or
 * paused and no dialog is pending; with a null activity nothing is shown.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.utils.Event

internal class SetWifiBackgroundReproductionListener(
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity?
) : Function1<Any, Unit> {

    override fun invoke(event: Any) {
        val action = event as Event<Boolean>
        val showDialog = action.peekContent()

        if (showDialog && (manager.isAudioPlaying() || manager.isAudioPaused()) && !manager.wifiDialogPending) {
            activity?.runOnUiThread {
                manager.showWifiDialogForBackgroundReproduction(activity)
            }
        }
    }
}
