/*
 * Draws one circle sized to the smaller side, inset by bar, with the given paint, starting
 * invisible.
 */
package com.quatabex.melodiafm.ui.customview.ripplebackground

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

class RippleView(context: Context, private val paint: Paint?, private val bar: Float) :
    View(context) {

    init {
        this.visibility = View.INVISIBLE
    }

    @SuppressLint("DrawAllocation", "CanvasSize")
    override fun onDraw(canvas: Canvas) {
        // Both center coordinates use half the smaller side, which centers the circle only in a
        // square view.
        val radius = width.coerceAtMost(height) / 2f
        if (paint != null) {
            canvas.drawCircle(radius, radius, radius - bar, paint)
        }
    }
}
