/*
 * Starts live playback from either the car player or the full player, chosen by kind, and target
 * is cast to the car binding or to an ImageView to match. Both paths act only when the activity
 * reports a connection or the audio service is not idle. They play at once when isReadyToPlay
 * holds, otherwise they ask for confirmation first. When offline and idle, they show an error
 * dialog. They differ in when the tapped control is disabled.
 */
package com.quatabex.melodiafm.ui.player.live

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.quatabex.melodiafm.databinding.FragmentLiveCarPlayerBinding
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity

class LivePlayerOnClickListener(private val target: Any, private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            TYPE_LIVE_CAR -> {
                // These casts throw ClassCastException if kind does not match the fragment and
                // target types passed in.
                fragment as LiveCarPlayerFragment
                val binding = target as FragmentLiveCarPlayerBinding
                // Disabled before any check; the paths that play nothing enable it again.
                binding.e.isEnabled = false
                if ((fragment.context as? MelodiaFmBaseActivity)?.isConnected == true || !fragment.audioServiceManager.isIdle()) {
                    if (fragment.audioServiceManager.isReadyToPlay()) {
                        fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                    } else {
                        // The second callback enables the button again. The first callback leaves
                        // it disabled while it starts playback.
                        fragment.activity?.showConnectionErrorDialogWithAccept({
                            fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                        }, { binding.e.isEnabled = true })
                    }
                } else {
                    binding.e.isEnabled = true
                    fragment.activity?.showConnectionErrorDialog(null)
                }
            }
            else -> {
                target as ImageView
                fragment as LiveFullPlayerFragment

                if ((target.context as? MelodiaFmBaseActivity)?.isConnected == true || !fragment.audioServiceManager.isIdle()) {
                    if (fragment.audioServiceManager.isReadyToPlay()) {
                        // Here the image is disabled only once playback is requested, so the
                        // offline and idle path leaves it enabled.
                        target.isEnabled = false
                        fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                    } else {
                        fragment.activity?.showConnectionErrorDialogWithAccept({
                            target.isEnabled = false
                            fragment.audioServiceManager.handleLivePlayerClick(fragment.activity)
                        }, null)
                    }
                } else {
                    fragment.activity?.showConnectionErrorDialog(null)
                }
            }
        }
    }

    companion object {
        private const val TYPE_LIVE_CAR = 0
    }
}
