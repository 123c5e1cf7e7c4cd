/*
 * Fragment helpers that add or size a status bar strip, run code only while attached, and toggle
 * keep-screen-on. Both strip helpers take their height from getStatusBarHeight, or 0 when there is
 * no activity.
 */
package com.dorroria.shared.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment

fun Fragment.addStatusBarView(barColor: Drawable) {
    (view as? ViewGroup)?.apply {
        val statusBarView = View(context).apply {
            background = barColor
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity?.getStatusBarHeight() ?: 0
            )
        }

        // In a LinearLayout, index 0 stacks the strip above existing children; other groups append
        // it last.
        if (this is LinearLayout) {
            addView(statusBarView, 0)
        } else addView(statusBarView)

    }
}

fun Fragment.applyStatusBarStyle(
    barColor: Drawable,
    statusBar: FrameLayout,
) {

    with(statusBar) {
        background = barColor

        // Changes the height on the existing layoutParams object rather than assigning new params.
        layoutParams.height = activity?.getStatusBarHeight() ?: 0
    }
}

fun Fragment.runIfAdded(operation: (Context) -> Unit) {
    // Both checks must pass, so requireContext cannot throw inside.
    if (isAdded && context != null) operation(requireContext())
}

/**
 * Adds or clears the keep-screen-on window flag; it is a no-op without an activity or window.
 */
fun Fragment.setKeepScreenOn(activate: Boolean) {
    if (activate) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
