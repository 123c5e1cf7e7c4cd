/*
 * Scales the drawable so it covers the padded area with no gaps, then crops the overflow using two
 * bias fractions. The image matrix is rebuilt only when the view size changes, using whichever
 * drawable is present at that moment.
 */
package com.quatabex.melodiafm.ui.customview.home

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CroppedImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    /**
     * Fraction of the cropped overflow kept to the left, or above for the next field; 0.5 splits
     * the overflow evenly, which centers the image.
     */
    private val horizontalBias = 0.5F
    private val verticalBias = 0.5F

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val matrix = imageMatrix

        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        val sourceWidth = drawable?.intrinsicWidth ?: 0
        val sourceHeight = drawable?.intrinsicHeight ?: 0

        // Compares aspect ratios by cross-multiplying; e.g. a 200x100 source in a 100x100 area
        // gives 20000 > 10000, so scale = 1, extraWidth = 100, left = 50, and src (50,0,150,100)
        // maps onto the whole area.
        val scale = if (sourceWidth * availableHeight > sourceHeight * availableWidth) {
            // available height is filled fully with image, and image width is cropped
            availableHeight.toFloat() / sourceHeight.toFloat()
        } else {
            // available width is filled fully with image, and image height is cropped
            availableWidth.toFloat() / sourceWidth.toFloat()
        }

        val availableWidthInSrc = availableWidth / scale
        val availableHeightInSrc = availableHeight / scale

        val extraWidth = sourceWidth - availableWidthInSrc
        val extraHeight = sourceHeight - availableHeightInSrc

        val left = extraWidth * horizontalBias

        val top = extraHeight * verticalBias

        val src = RectF(left, top, left + availableWidthInSrc, top + availableHeightInSrc)

        // calculate destination with availableWidth and availableHeight
        val dst = RectF(0F, 0F, availableWidth.toFloat(), availableHeight.toFloat())

        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)

        imageMatrix = matrix
    }
}
