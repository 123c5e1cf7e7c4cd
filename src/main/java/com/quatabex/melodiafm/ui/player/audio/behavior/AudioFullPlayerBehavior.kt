/*
 * Runs the full player's collapse and expand animations from the offset of an AppBarLayout in a
 * CoordinatorLayout. Each dependent-view change registers a one-shot offset listener that posts
 * one update. That update collapses when the bar is fully scrolled away and expands otherwise. The
 * two AnimatorSets are replaced only when idle, and each cancels the other before it starts. Their
 * listeners toggle the expandable views at the end. Nothing happens until binding is set, and the
 * expand listener reads viewsVisible.
 */
package com.quatabex.melodiafm.ui.player.audio.behavior

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.databinding.FragmentAudioFullPlayerBinding

class AudioFullPlayerBehavior : AppBarLayout.ScrollingViewBehavior() {

    // Replaced by a new set before each start, as playTogether only ever adds animators.
    var collapseAnimatorSet = AnimatorSet()
    var expandAnimatorSet = AnimatorSet()

    var binding: FragmentAudioFullPlayerBinding? = null
    /**
     * Read when the expand set ends to decide whether viewsToggle is shown.
     */
    var viewsVisible = true

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean = dependency is AppBarLayout

    /**
     * Accepts every nested scroll, on any axis and of any type.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int,
    ) = true

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean {
        binding?.appbar?.let { appBarLayout ->
            appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                    // Both posts run in order on the main thread, so the update happens before the
                    // removal.
                    appBarLayout.post {
                        updateViewsDependentOnHeaderSize(verticalOffset, appBarLayout)
                    }
                    // Stop listening once the current offset has been handled
                    appBarLayout.post {
                        appBarLayout.removeOnOffsetChangedListener(this)
                    }
                }
            })
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun updateViewsDependentOnHeaderSize(
        verticalOffset: Int,
        appBarLayout: AppBarLayout,
    ) {
        binding?.let { binding ->
            if (verticalOffset <= -appBarLayout.totalScrollRange) {
                animateCollapseAndHideViews(binding)
            } else {
                animateExpandAndShowViews(binding)
            }
        }
    }

    private fun animateCollapseAndHideViews(binding: FragmentAudioFullPlayerBinding) {
        // Set the audio cover size to 1 x 2 ratio
        val audioCoverHeightAnimator = createHeightAnimator(
            height = binding.audioCover.measuredWidth * 2,
            view = binding.audioCover,
        )
        // A running set is left alone, so offsets that arrive during its 100 ms do not restart it,
        // and the cover animator just built goes unused.
        if (!collapseAnimatorSet.isRunning) collapseAnimatorSet = AnimatorSet()
        with(collapseAnimatorSet) {
            if (!isRunning) playTogether(
                audioCoverHeightAnimator,
                createAlphaAnimator(alpha = 0F, binding.replay5),
                createAlphaAnimator(alpha = 0F, binding.forward10),
            )
            // Applied to every child animator of the set.
            duration = 100
            if (!isRunning) {
                // Stops the opposite set so both don't drive the same height and alphas; its end
                // listener still runs, because cancel also ends an animator.
                expandAnimatorSet.cancel()
                removeAllListeners()
                addListener(CollapseAndHideViewsListener(binding))
                start()
            }
        }
    }

    private fun animateExpandAndShowViews(binding: FragmentAudioFullPlayerBinding) {
        // Set the audio cover size to 1 x 1 ratio
        val audioCoverHeightAnimator = createHeightAnimator(
            height = binding.audioCover.measuredWidth,
            view = binding.audioCover,
        )
        // Same rule as the collapse set: only an idle set is replaced and refilled.
        if (!expandAnimatorSet.isRunning) expandAnimatorSet = AnimatorSet()
        with(expandAnimatorSet) {
            if (!isRunning) playTogether(
                audioCoverHeightAnimator,
                createAlphaAnimator(alpha = 1F, binding.replay5),
                createAlphaAnimator(alpha = 1F, binding.forward10),
            )
            duration = 100
            if (!isRunning) {
                // Cancelling the collapse set runs its end listener, which sets expandableViews to
                // GONE before this set's end shows them again.
                collapseAnimatorSet.cancel()
                removeAllListeners()
                addListener(ExpandAndShowViewsListener(binding, this@AudioFullPlayerBehavior))
                start()
            }
        }
    }

    companion object {
        /**
         * Animates from the current measured height to height and writes the layout params on
         * every frame, the same body as createHeightAnimator.
         */
        fun createImageHeightAnimator(height: Int, view: ImageView): ValueAnimator {
            return ValueAnimator.ofInt(view.measuredHeight, height).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    view.updateLayoutParams { this.height = value }
                }
            }
        }

        fun createHeightAnimator(height: Int, view: View): ValueAnimator {
            return ValueAnimator.ofInt(view.measuredHeight, height).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    view.updateLayoutParams { this.height = value }
                }
            }
        }

        /**
         * Animates width and height together from the current measured width to [size].
         */
        fun createSizeAnimator(size: Int, view: View): ValueAnimator {
            return ValueAnimator.ofInt(view.measuredWidth, size).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    view.updateLayoutParams {
                        width = value
                        height = value
                    }
                }
            }
        }

        fun createAlphaAnimator(alpha: Float, view: ImageView?): ObjectAnimator {
            // Starts from the view's current alpha, or from 0 when the view is null.
            return ObjectAnimator.ofFloat(view, "alpha", view?.alpha ?: 0F, alpha)
        }
    }
}
