package com.quatabex.melodiafm.ui.player.bottomplayer

import android.view.View
import io.didomi.sdk.I8

class ActionOnClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only kind 0 runs the action here. Any other kind passes the action and the clicked view
        // to I8.c.
        when (kind) {
            TYPE_CLICK -> {
                action()
            }
            else -> {
                I8.c(action, v)
            }
        }
    }

    companion object {
        private const val TYPE_CLICK = 0
    }
}
