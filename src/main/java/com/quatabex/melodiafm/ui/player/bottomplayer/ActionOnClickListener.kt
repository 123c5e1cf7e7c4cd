package com.quatabex.melodiafm.ui.player.bottomplayer

import android.view.View

class ActionOnClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only kind 0 runs the action; any other kind does nothing.
        when (kind) {
            TYPE_CLICK -> {
                action()
            }
        }
    }

    companion object {
        private const val TYPE_CLICK = 0
    }
}
