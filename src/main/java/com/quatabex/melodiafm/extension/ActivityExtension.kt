/*
 * Builds a trimmed content path and adds an audio player bottom sheet fragment to the activity's
 * bottom player container, returning the fragment whether or not the transaction succeeded.
 */
package com.quatabex.melodiafm.extension

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.dorroria.ondaceroradio.data.extension.logException
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment

fun AppCompatActivity.showBottomPlayer(
    hasBottomNavigation: Boolean,
    contentUrl: String
): AudioPlayerSheetDialogFragment {
    // Keeps only the first three non-empty path segments, so "/radio/live/show/123" becomes
    // "radio/live/show", and then "/radio/live/show/" on the next line.
    val contentURLToShow = contentUrl.split("/").filter { it.isNotEmpty() }.take(3).joinToString("/")
    val correctContentUrl = "/$contentURLToShow/"
    val newFragment = AudioPlayerSheetDialogFragment().apply {
        arguments = Bundle().apply {
            putBoolean("ARG_HAS_BOTTOM_NAVIGATION", hasBottomNavigation)
            putString("ARG_CONTENT_URL", correctContentUrl)
        }
    }
    // A failed transaction is logged under a generic message, and the original exception is
    // dropped; the caller still gets the unattached fragment.
    try {
        with(supportFragmentManager.beginTransaction()) {
            add(R.id.bottom_player_container, newFragment, newFragment::class.java.canonicalName)
            setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
            // Allowing state loss lets this run after the activity has saved its state, where a
            // plain commit would throw.
            commitAllowingStateLoss()
        }
    } catch (e: Exception) {
        this@showBottomPlayer.logException(Exception("Error loading bottom player"))
    }
    return newFragment
}
