/*
 * Span that, in one pass, enlarges each text line and draws a dashed underline beneath it.
 * chooseHeight adds the padding above and below each line, and drawBackground draws the dashes
 * using the TextView's own layout, lifting them by that same padding plus an offset. The paint is
 * set up once in the constructor.
 */
package com.quatabex.melodiafm.ui.customview.spannedText

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.style.LineBackgroundSpan
import android.text.style.LineHeightSpan
import android.widget.TextView

/**
 * Draws a dashed line below every line of the given text view and adds padding to the line height.
 */
class CustomSpannedDashText(private val textview: TextView, color: Int, private val mVerticalOffset : Float, private val mPadding: Float, strokeWidth: Float, dashLength: Float) :
    LineBackgroundSpan, LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fontMetrics: Paint.FontMetricsInt
    ) {
            // The padding is truncated to whole pixels and added on both sides: for mPadding 4.7
            // the ascent and top move up by 4 and the descent and bottom move down by 4, so a line
            // grows by 8 px.
            fontMetrics.ascent -= mPadding.toInt()
            fontMetrics.top -= mPadding.toInt()
            fontMetrics.descent += mPadding.toInt()
            fontMetrics.bottom += mPadding.toInt()
    }

    private val paint = Paint()

    init {
        paint.color = color
        paint.style = Paint.Style.STROKE
        // Equal on and off intervals, so dashes and gaps have the same length.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0F)
        paint.strokeWidth = strokeWidth
    }

    override fun drawBackground(
        canvas: Canvas,
        paintBackground: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        // Each call draws under all of the TextView's lines, not only line lnum, and reads the
        // TextView's layout rather than the span's arguments.
        for(i in 0 until textview.lineCount){

                val layout = textview.layout
                val path = Path()
                // The y value undoes the bottom padding and then applies the offset: with line
                // bottom 100, padding 8 and offset 2 the dash runs at y 94.
                path.moveTo(layout.getLineLeft(i), layout.getLineBottom(i) - mPadding + mVerticalOffset)
                path.lineTo(layout.getLineRight(i), layout.getLineBottom(i) - mPadding + mVerticalOffset)

                canvas.drawPath(path, paint)

        }
    }
}
