/*
 * Starts repeated time changes while a sleep dialog control is held. It applies one step at once,
 * then hands that same step to startAutoSignal; AudioSleepTouchListener calls resetAutoSignal on
 * release. Position 0 increases the time and any other position decreases it, unlike the click
 * listener, where 3 increases.
 */
package com.quatabex.melodiafm.ui.dialogs.audiosleep

import android.view.View

class AudioSleepLongClickListener(private val dialog: AudioSleepDialog, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (position) {
            0 -> {
                dialog.increaseTime()
                dialog.viewModel.enableAutoSignal()
                dialog.viewModel.startAutoSignal { dialog.increaseTime() }
            }
            else -> {
                dialog.decreaseTime()
                dialog.viewModel.enableAutoSignal()
                dialog.viewModel.startAutoSignal { dialog.decreaseTime() }
            }
        }
        return false
    }
}
