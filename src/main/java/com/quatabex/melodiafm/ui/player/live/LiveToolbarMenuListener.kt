/*
 * Handles toolbar menu taps for the live full player. Both kinds post a non-forced stop request
 * when the timer item is tapped. Every tap, on any item, returns true.
 */
package com.quatabex.melodiafm.ui.player.live

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.quatabex.melodiafm.R

class LiveToolbarMenuListener(private val fragment: LiveFullPlayerFragment, private val kind: Int) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (kind) {
            TYPE_FULL_PLAYER -> {
                // A null item matches no id, so nothing is posted.
                if (item?.itemId == R.id.menu_timer) {
                    fragment.audioServiceManager.postStopRequest(forceStop = false)
                }
                return true
            }
            else -> {
                if (item?.itemId == R.id.menu_timer) {
                    fragment.audioServiceManager.postStopRequest(forceStop = false)
                }
                return true
            }
        }
    }

    companion object {
        private const val TYPE_FULL_PLAYER = 0
    }
}
