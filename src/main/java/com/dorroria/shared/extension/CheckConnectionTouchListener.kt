package com.dorroria.shared.extension

import android.view.MotionEvent
import android.view.View

import com.dorroria.shared.ui.base.BaseConnectionActivity

class CheckConnectionTouchListener(
    private val view: View,
    private val click: (View) -> Unit,
    private val showConnectionErrorDialog: (Any?) -> Unit
): View.OnTouchListener {
    /** The delayed click or dialog posted last, still pending until it runs. */
    private var pending: Runnable? = null

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val activity = this.view.context as? BaseConnectionActivity
            val isConnected = activity?.isConnected
            if (isConnected == true) {
                // Clearing the pending callback means only the latest ACTION_UP fires, 500 ms
                // later.
                this.view.removeCallbacks(pending)
                pending = DelayedInvokeRunnable(click, this.view, 0).also { this.view.postDelayed(it, 500L) }
            } else {
                this.view.removeCallbacks(pending)
                // The error dialog is delayed by the same 500 ms.
                pending = DelayedInvokeRunnable(showConnectionErrorDialog, this.view, 1).also { this.view.postDelayed(it, 500L) }
                // Offline, ACTION_UP is not consumed.
                return false
            }
        }
        return true
    }
}
