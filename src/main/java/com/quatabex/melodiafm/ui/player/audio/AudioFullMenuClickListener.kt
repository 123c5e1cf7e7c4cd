/*
 * Handles taps on the full audio player's toolbar menu. Whatever the type value, only the close
 * item does anything: it asks the fragment's audioServiceManager to stop with false.
 */
package com.quatabex.melodiafm.ui.player.audio

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.quatabex.melodiafm.R

class AudioFullMenuClickListener(
    private val fragment: AudioFullPlayerFragment,
    private val type: Int
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(type) {
            0 ->
                with(fragment) {
                    when (item?.itemId) {
                        R.id.menu_option_close -> audioServiceManager.postStopRequest(false)
                    }
                }
            else ->
                with(fragment) {
                    when(item?.itemId) {
                        R.id.menu_option_close -> audioServiceManager.postStopRequest(false)
                    }
                }
        }
        // Returning true marks every menu click as handled, including items that matched no
        // branch.
        return true
    }
}
