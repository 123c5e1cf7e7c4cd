package com.quatabex.melodiafm.ui.customview.waveprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.quatabex.melodiafm.R
import kotlin.math.sin

/**
 * The wave seek bar: bars of a fixed wave, those before [progress] (in percent) in the accent
 * colour. When [touchable], a drag picks the progress; a drag that would start playing is refused
 * while the audio is stopped and Wi-Fi only play forbids it.
 */
class WaveProgressView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var progress = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /** The progress, never outside 0..100, to start animations from. */
    val clampedProgress: Int get() = progress.coerceIn(0, 100)

    var touchable = true

    private var listener: WaveProgressViewListeners? = null
    var audioStopped: () -> Boolean = { false }
    var notRequiresWifiDialog: () -> Boolean = { true }
    var updateWifiReproductionSetting: (Boolean) -> Unit = {}

    /** What accessibility services read for the bar. */
    var controlContentDescription: CharSequence?
        get() = contentDescription
        set(value) {
            contentDescription = value
        }

    private val played = Paint().apply { color = ContextCompat.getColor(context, R.color.colorAccent) }
    private val pending = Paint().apply { color = ContextCompat.getColor(context, R.color.grey) }

    fun setOnProgressListener(listener: WaveProgressViewListeners) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val bar = width / BARS.toFloat()
        for (i in 0 until BARS) {
            val height = this.height * (0.3f + 0.7f * (0.5f + 0.5f * sin(i * 0.7f)))
            val top = (this.height - height) / 2
            canvas.drawRect(i * bar + 1, top, (i + 1) * bar - 1, top + height, if (i * 100 / BARS < progress) played else pending)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchable || width == 0) return false
        if (audioStopped() && !notRequiresWifiDialog()) return false
        val percent = (event.x * 100 / width).toInt().coerceIn(0, 100)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> listener?.onStartTracking(percent)
            MotionEvent.ACTION_UP -> listener?.onStopTracking(percent)
        }
        progress = percent
        listener?.onProgressChanged(progress, true)
        return true
    }

    companion object {
        private const val BARS = 60

        /** Runs [callback] for the view, when there are both. */
        fun invokeCallback(view: WaveProgressView?, callback: (() -> Unit)?) {
            if (view != null) callback?.invoke()
        }
    }
}
