/*
 * Builds concentric circles that grow and fade in staggered loops, all centered in this layout.
 * The constructor reads color, stroke width, radius, duration, count, scale and type from XML. It
 * creates one RippleView per ripple with three infinite animators each, and gathers them in
 * animatorSet to play together. Nothing in this class starts the set; callers reach it and
 * rippleViews through the public fields.
 */
package com.quatabex.melodiafm.ui.customview.ripplebackground

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.quatabex.melodiafm.R

class RippleBackground(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var duration: Int = 0
    val rippleViews = ArrayList<RippleView>()
    var animatorSet: AnimatorSet? = null
    private var animators: ArrayList<Animator>? = null
    private var paint: Paint? = null
    private var layoutParams: LayoutParams? = null

    private var strokeWidth: Float = 0.toFloat()
    private var maxScale: Float = 0.toFloat()
    private var delayStep: Int = 0
    var isRunning = false

    /**
     * Each read creates a new RippleView sharing paint and strokeWidth and adds it to this layout
     * with the shared centered layout params, so read it only once per ripple.
     */
    private val rippleView: RippleView
        get() {
            val rippleView = RippleView(context, paint, strokeWidth)
            addView(rippleView, layoutParams)

            return rippleView
        }

    init {
        // Setup is skipped in the layout editor, leaving no ripples or animators; outside the
        // editor, attrs is required.
        if (!isInEditMode) {
            if (attrs == null) {
                throw IllegalArgumentException("Attributes should be provided to this view")
            }

            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground)
            val rippleColor = typedArray.getColor(
                R.styleable.RippleBackground_rb_color,
                ContextCompat.getColor(context, R.color.rippleColor)
            )
            strokeWidth =
                typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, resources.getDimension(R.dimen.rippleStrokeWidth))
            val radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, resources.getDimension(R.dimen.rippleRadius))
            duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION)
            val rippleAmount =
                typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_RIPPLE_COUNT)
            maxScale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE)
            val type = typedArray.getInt(R.styleable.RippleBackground_rb_type, FILL_TYPE)
            typedArray.recycle()

            // Spaces ripple start times evenly over one cycle: with the defaults, 3000 / 6 gives
            // 500 ms, so ripple i starts at i * 500 ms.
            delayStep = duration / rippleAmount

            paint = Paint()
            paint!!.isAntiAlias = true

            // Fill type draws solid circles, so strokeWidth is zeroed before it feeds the diameter
            // and the inset passed to each RippleView.
            if (type == FILL_TYPE) {
                strokeWidth = 0f
                paint!!.style = Paint.Style.FILL
            } else {
                paint!!.style = Paint.Style.STROKE
            }
            paint!!.color = rippleColor

            // Sized to fit the radius plus the stroke on both sides; e.g. radius 64 and stroke 2
            // give a 132 px square.
            val rippleDiameter = ((radius + strokeWidth) * 2).toInt()
            layoutParams = LayoutParams(rippleDiameter, rippleDiameter)
            layoutParams!!.addRule(CENTER_IN_PARENT, TRUE)

            animatorSet = AnimatorSet()
            animatorSet!!.interpolator = AccelerateDecelerateInterpolator()

            animators = ArrayList()

            for (i in 0 until rippleAmount) {
                val rippleView = rippleView
                rippleViews.add(rippleView)

                // Scale runs from 1 to maxScale about the view center while alpha falls from 1 to
                // 0, restarting every duration ms after the first delay.
                val scaleXAnimator =
                    ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale)
                scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
                scaleXAnimator.repeatMode = ObjectAnimator.RESTART
                scaleXAnimator.startDelay = (i * delayStep).toLong()
                scaleXAnimator.duration = duration.toLong()
                animators!!.add(scaleXAnimator)

                val scaleYAnimator =
                    ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale)
                scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
                scaleYAnimator.repeatMode = ObjectAnimator.RESTART
                scaleYAnimator.startDelay = (i * delayStep).toLong()
                scaleYAnimator.duration = duration.toLong()
                animators!!.add(scaleYAnimator)

                val alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f)
                alphaAnimator.repeatCount = ObjectAnimator.INFINITE
                alphaAnimator.repeatMode = ObjectAnimator.RESTART
                alphaAnimator.startDelay = (i * delayStep).toLong()
                alphaAnimator.duration = duration.toLong()
                animators!!.add(alphaAnimator)
            }

            // playTogether starts all animators at once, so the only offsets between ripples come
            // from each start delay.
            animatorSet!!.playTogether(animators)
        }
    }

    companion object {
        private const val DEFAULT_RIPPLE_COUNT = 6
        private const val DEFAULT_DURATION = 3000
        private const val DEFAULT_SCALE = 6.0f
        private const val FILL_TYPE = 0
    }
}
