/*
 * Handles clicks in the full live player. Kind 0 switches the bottom player to the car live layout
 * through the fragment's presenter. Any other kind opens the sleep timer dialog as a child
 * fragment.
 */
package com.quatabex.melodiafm.ui.player.live

import android.view.View
import com.dorroria.shared.extension.runIfAdded
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenter
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl

class LiveFullPlayerOnClickListener(private val fragment: LiveFullPlayerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            TYPE_FULL -> {
                // Switches the bottom player to the live car layout.
                fragment.apply {
                    (bottomPlayerPresenter as BottomPlayerPresenter).setLayout(BottomPlayerPresenterImpl.PlayerLayout.CAR_LIVE_LAYOUT)
                }
            }
            else -> {
                // The timer dialog opens only while the fragment is added.
                fragment.runIfAdded() {
                    // Using the child fragment manager ties the dialog to this fragment's
                    // lifecycle, under the tag AudioSleepDialog.
                    AudioSleepDialog().show(fragment.childFragmentManager, "AudioSleepDialog")
                }
            }
        }
    }

    companion object {
        private const val TYPE_FULL = 0
    }
}
