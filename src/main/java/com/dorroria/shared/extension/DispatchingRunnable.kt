/*
 * Re-enables the captured view when run with method 0 or 1; any other method value does nothing.
 */
package com.dorroria.shared.extension

import android.view.View

class DispatchingRunnable(
    private val parent: View,
    private val method: Int,
) : Runnable {
    /**
     * Methods 0 and 1 both re-enable the view.
     */
    override fun run() {
        when (method) {
            0 -> parent.isEnabled = true
            1 -> parent.isEnabled = true
        }
    }
}
