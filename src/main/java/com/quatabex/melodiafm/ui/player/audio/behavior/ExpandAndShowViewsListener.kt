/*
 * Shows the expandable views when the expand animation set finishes, and sets viewsToggle from the
 * behavior's viewsVisible flag.
 */
package com.quatabex.melodiafm.ui.player.audio.behavior

import android.animation.Animator
import android.view.View
import com.quatabex.melodiafm.databinding.FragmentAudioFullPlayerBinding

class ExpandAndShowViewsListener(
    val binding: FragmentAudioFullPlayerBinding,
    val behavior: AudioFullPlayerBehavior,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // viewsVisible is read at end time, so a change made during the animation takes effect;
        // this also runs after the set is cancelled.
        binding.viewsToggle.visibility = if (behavior.viewsVisible) View.VISIBLE else View.GONE
        binding.expandableViews.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {
        // Stop the animation instead of repeating it
        animation.cancel()
    }
}
