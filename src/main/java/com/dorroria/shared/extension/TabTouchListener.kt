/*
 * On finger lift, clicks the tab when its context is a connected BaseConnectionActivity. Otherwise
 * it shows the connection error dialog, logs any exception the dialog throws, and returns false.
 * Every other event returns true.
 */
package com.dorroria.shared.extension

import android.view.MotionEvent
import android.view.View

import com.dorroria.ondaceroradio.data.extension.TimberExtensions
import com.dorroria.shared.ui.base.BaseConnectionActivity
import com.google.android.material.tabs.TabLayout

class TabTouchListener(
    private val tabView: TabLayout.TabView,
    private val showConnectionErrorDialog: (Any?) -> Unit
): View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The context is not unwrapped here, so a ContextWrapper around the activity counts as
            // offline.
            val activity = tabView.context as? BaseConnectionActivity
            val isConnected = activity?.isConnected
            return if (isConnected == true) {
                tabView.performClick()
                true
            } else {
                try {
                    showConnectionErrorDialog(null)
                } catch (e: Exception) {
                    TimberExtensions.logException(tabView, e)
                }
                false
            }
        }
        return true
    }
}
