/*
 * Draws a one-pixel grey line along the bottom edge of every attached child except the last. Each
 * line runs across the RecyclerView inside its left and right padding, narrowed by the medium
 * margin on the left, the right or both sides, as the two constructor flags ask.
 */
package com.quatabex.melodiafm.ui.customview.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.melodiafm.R

/**
 * A one-pixel line under each row but the last, inset by the medium margin on the sides asked for.
 */
open class MelodiaFmDividerItemDecoration(
    context: Context,
    private val addStartInset: Boolean,
    private val addEndInset: Boolean
) : RecyclerView.ItemDecoration() {

    private val inset = context.resources.getDimensionPixelSize(R.dimen.margin_medium)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.grey) }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + if (addStartInset) inset else 0
        val right = parent.width - parent.paddingRight - if (addEndInset) inset else 0
        // Stopping at childCount - 1 leaves the last attached child without a line, and with zero
        // or one child nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val bottom = parent.getChildAt(i).bottom.toFloat()
            canvas.drawRect(left.toFloat(), bottom, right.toFloat(), bottom + 1, paint)
        }
    }
}
