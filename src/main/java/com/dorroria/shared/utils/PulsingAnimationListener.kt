/*
 * Listener that replays an AnimatorSet once more when it ends, then stops it, setting the view's
 * visibility after each end.
 */
package com.dorroria.shared.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button

class PulsingAnimationListener(private val animatorSet: AnimatorSet, button: Button) : AnimatorListenerAdapter() {
    private val view: View = button
    private var repeatCount = 0

    /**
     * The delay is read before the increment. The first end posts at 0 ms, counts to 1, restarts
     * the set and hides the view. The second end waits 1000 ms, counts to 2, stops the set, resets
     * the count and shows the view.
     */
    override fun onAnimationEnd(animation: Animator) {
        Handler(Looper.getMainLooper()).postDelayed({
            if(++repeatCount < 2) {
                animatorSet.start()
            } else {
                // Listeners go first so the end() call below cannot re-enter this method and
                // restart the cycle.
                animatorSet.removeAllListeners()
                animatorSet.cancel()
                animatorSet.end()

                repeatCount = 0
            }

            view.visibility = if (repeatCount % 2 == 0) View.VISIBLE else View.INVISIBLE
        }, if (repeatCount % 2 == 0) NO_DELAY else DELAY_BETWEEN_PULSATIONS)
    }

    private companion object {
        const val NO_DELAY = 0L
        const val DELAY_BETWEEN_PULSATIONS = 1000L
    }
}
