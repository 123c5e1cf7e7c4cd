/*
 * Installs click listeners that drop a click arriving within 500 ms of the last accepted one, with
 * the last time kept in one top-level variable.
 */
package com.dorroria.shared.extension

import android.os.SystemClock
import android.view.View

/**
 * Shared by every DebouncedClickListener, so an accepted click on one view also blocks clicks on
 * other views for 500 ms.
 */
var previousClickTime: Long = 0

/**
 * Sets onclick listener preventing fast double click
 */
fun View.setClickAction(clickAction: ((View) -> Unit)?) {
    clickAction?.let {
        setOnClickListener(DebouncedClickListener(this, clickAction))
    } ?: setOnClickListener(null)
}

internal class DebouncedClickListener(
    private val view: View,
    private val clickAction: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = SystemClock.uptimeMillis()

        // Example: last accepted click at 1000 ms and this one at 1400 ms gives 400, not over 500,
        // so it is dropped and the stored time stays 1000.
        if (currentClickTime - previousClickTime > 500) {
            previousClickTime = currentClickTime
            clickAction(view)
        }
    }
}
