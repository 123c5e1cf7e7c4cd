package com.quatabex.melodiafm.ui.player.audio

import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerFragment

/**
 * The casts assume this fragment sits in a BottomPlayerFragment inside an
 * AudioPlayerSheetDialogFragment. Any other parent throws ClassCastException.
 */
class AppBarOffsetListener(private val fragment: AudioFullPlayerFragment) :
    AppBarLayout.OnOffsetChangedListener {

    // The bottom sheet may only be dragged while the app bar is fully expanded
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) =
        with(fragment) {
            ((parentFragment as BottomPlayerFragment).parentFragment as AudioPlayerSheetDialogFragment).bottomSheetBehavior?.isDraggable =
                offset == 0
        }
}
