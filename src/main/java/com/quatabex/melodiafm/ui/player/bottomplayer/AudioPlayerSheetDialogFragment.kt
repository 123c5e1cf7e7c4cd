package com.quatabex.melodiafm.ui.player.bottomplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The player sheet at the bottom of a screen (the mini player job); back collapses it when open.
 */
class AudioPlayerSheetDialogFragment : Fragment() {

    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /**
     * True when the back press collapsed the open sheet.
     */
    fun handleBackPressed(): Boolean {
        val behavior = bottomSheetBehavior ?: return false
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }
}
