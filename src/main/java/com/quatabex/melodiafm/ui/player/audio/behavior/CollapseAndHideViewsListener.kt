/*
 * Hides the expandable views when the collapse animation set finishes; AudioFullPlayerBehavior
 * attaches it before starting that set.
 */
package com.quatabex.melodiafm.ui.player.audio.behavior

import android.animation.Animator
import android.view.View
import com.quatabex.melodiafm.databinding.FragmentAudioFullPlayerBinding

class CollapseAndHideViewsListener(
    val binding: FragmentAudioFullPlayerBinding
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    /**
     * Also runs after a cancel, because Animator.cancel ends the animation too.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.expandableViews.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {
        // Stop the animation instead of repeating it
        animation.cancel()
    }
}
