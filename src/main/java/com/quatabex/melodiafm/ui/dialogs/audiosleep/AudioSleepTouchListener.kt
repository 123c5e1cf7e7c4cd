/*
 * Pairs with AudioSleepLongClickListener: when a press is released or cancelled, it calls
 * resetAutoSignal on the view model to end the step repeat a long press started. Both position
 * branches do the same thing, so position does not change the result.
 */
package com.quatabex.melodiafm.ui.dialogs.audiosleep

import android.view.MotionEvent
import android.view.View

class AudioSleepTouchListener(private val dialog: AudioSleepDialog, private val position: Int) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Ends the repeated time change once the press is released or cancelled
        when (position) {
            0 -> {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    dialog.viewModel.resetAutoSignal()
                }
            }
            else -> {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    dialog.viewModel.resetAutoSignal()
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still runs its own click and
        // long-click detection, which the other two listeners depend on.
        return false
    }
}
