/*
 * Handles bottom navigation selections, letting ids in alwaysClickIds through without a connection
 * check and gating the rest on the hosting BaseConnectionActivity's isConnected flag. An accepted
 * change records the id in selectedBottomBarItemId, disables the bar, runs click, then re-enables
 * it 500 ms later, so taps during that window are ignored. When offline it shows the error dialog
 * and rejects the item unless it is already the remembered one.
 */
package com.dorroria.shared.extension

import android.content.ContextWrapper
import android.view.MenuItem

import com.dorroria.ondaceroradio.data.extension.TimberExtensions
import com.dorroria.shared.ui.base.BaseConnectionActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class BottomBarItemSelectedListener(
    private val bottomBar: BottomNavigationView,
    private val alwaysClickIds: List<Int>,
    private val popupOptionItemIds: List<Int>,
    private val click: (MenuItem) -> Unit,
    private val showConnectionErrorDialog: (Any?) -> Unit,
): NavigationBarView.OnItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // These ids skip the connection check. Reselecting the remembered item does
            // nothing.
            if (item.itemId in alwaysClickIds && (item.itemId != selectedBottomBarItemId)) {
                // Popup option ids are never remembered, so choosing one again still runs click.
                if (item.itemId !in popupOptionItemIds) {
                    selectedBottomBarItemId = item.itemId
                }
                bottomBar.isEnabled = false
                click(item)

                bottomBar.postDelayed({
                    bottomBar.isEnabled = true},
                    500L)

            } else {
                // One ContextWrapper layer is unwrapped. A missing activity leaves isConnected
                // null, which counts as offline.
                val activity = bottomBar.context?.let {
                    it as? BaseConnectionActivity
                        ?: ((it as? ContextWrapper)?.baseContext as? BaseConnectionActivity)
                }
                val isConnected = activity?.isConnected
                if (isConnected != true) {
                    bottomBar.isEnabled = false
                    try {
                        showConnectionErrorDialog(null)
                    } catch (e: Exception) {
                        TimberExtensions.logException(bottomBar, e)
                    }

                    bottomBar.postDelayed({
                        bottomBar.isEnabled = true
                    }, 500L)
                    // Returning false stops the bar from highlighting the tapped item.
                    if (selectedBottomBarItemId != item.itemId) {
                        return false
                    }
                } else {
                    if (item.itemId != selectedBottomBarItemId) {
                        if (item.itemId !in popupOptionItemIds) {
                            selectedBottomBarItemId = item.itemId
                        }
                        bottomBar.isEnabled = false
                        click(item)

                        bottomBar.postDelayed({
                            bottomBar.isEnabled = true},
                            500L)
                    }
                    return true
                }
            }
            return true
        }
    }
