package com.dorroria.shared.extension

import android.view.View

import io.didomi.sdk.R7
import io.didomi.sdk.q7
import io.didomi.sdk.w6

class DispatchingRunnable(
    private val parent: View,
    private val method: Int,
) : Runnable {
    /**
     * Methods 0 and 1 both re-enable the view. Values above 3 go to else.
     */
    override fun run() {
        when (method) {
            0 -> parent.isEnabled = true
            1 -> parent.isEnabled = true
            2 -> R7.i(parent)
            3 -> q7.k(parent)
            else -> w6.g(parent)
        }
    }
}
