package com.dorroria.shared.extension

import android.view.MotionEvent
import android.view.View

import com.dorroria.shared.ui.base.BaseConnectionActivity

class CheckConnectionTouchListener(
    private val view: View,
    private val click: (View) -> Unit,
    private val showConnectionErrorDialog: (Any?) -> Unit
): View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val activity = this.view.context as? BaseConnectionActivity
            val isConnected = activity?.isConnected
            if (isConnected == true) {
                // Clearing all pending callbacks means only the latest ACTION_UP fires, 500 ms
                // later.
                this.view.removeCallbacks(null)
                this.view.postDelayed(DelayedInvokeRunnable(click, this.view, 0), 500L)
            } else {
                this.view.removeCallbacks(null)
                // The error dialog is delayed by the same 500 ms.
                this.view.postDelayed(DelayedInvokeRunnable(showConnectionErrorDialog, this.view, 1), 500L)
                // Offline, ACTION_UP is not consumed.
                return false
            }
        }
        return true
    }
}
