/*
 * When a popup closes, this listener restores the bottom navigation selection and clears the
 * activity's popup-shown flag.
 */
package com.quatabex.melodiafm.ui.main

import android.widget.PopupWindow
import com.quatabex.melodiafm.R

internal class MainActivityDismissListener(private val activity: MainActivity): PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // The play item is skipped, so bottom navigation keeps whatever selection it has while
        // that item is the one recorded.
        if (activity.selectedMenuId != R.id.playNavigation) {
            activity.binding.bottomNavigation.selectedItemId = activity.selectedMenuId
        }
        activity.popupShown = false
    }
}
