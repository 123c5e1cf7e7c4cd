/*
 * Sets the view's height to each animated integer value. Once a value equals targetHeight, it
 * removes all listeners from the given animator.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import android.animation.ValueAnimator
import android.widget.RelativeLayout

class HeightAnimatorListener(private val view: RelativeLayout, private val targetHeight: Int, private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {

        val layoutParams = view.layoutParams
        // The animator must produce Int values, or this cast throws.
        layoutParams.height = animation.animatedValue as Int
        view.layoutParams = layoutParams

        if (animation.animatedValue as Int == targetHeight) {
            this.animator.removeAllListeners()
        }
    }
}
