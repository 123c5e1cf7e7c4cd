package com.quatabex.melodiafm.ui.player.bottomplayer

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dorroria.shared.audioservice.AudioServiceManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject

/**
 * The mini player inside the player sheet (the mini player job); a tap opens the full player.
 */
class BottomPlayerFragment : Fragment() {

    val audioServiceManager: AudioServiceManager by inject()
    var openedByUser = false

    fun openFullPlayer() {
        (parentFragment as? AudioPlayerSheetDialogFragment)?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /**
         * Shows the player container of the player [tag].
         */
        fun bindContainer(fragment: BottomPlayerFragment, tag: String, container: FrameLayout) {
            container.tag = tag
            container.visibility = if (fragment.isAdded) View.VISIBLE else View.GONE
        }
    }
}
