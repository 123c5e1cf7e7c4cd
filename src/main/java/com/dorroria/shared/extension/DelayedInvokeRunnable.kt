package com.dorroria.shared.extension

import android.view.View

/**
 * Runs a delayed click: mode 0 calls [action] with [view], any other mode calls it with null (the
 * connection error dialog's listener).
 */
class DelayedInvokeRunnable(private val action: Any, private val view: View, private val mode: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (mode == 0) (action as (View) -> Unit)(view) else (action as (Any?) -> Unit)(null)
    }
}
