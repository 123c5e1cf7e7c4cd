/*
 * A compound progress control that pairs a wave progress view with a SeekBar, inflated from a
 * layout and configured from XML attributes. Both inner views' listeners copy each new progress
 * value to the other view and forward the event to waveProgressViewListener. Three flags read once
 * from XML control whether the seek bar is visible, whether it is enabled, and whether the wave
 * view accepts touch. Setting adPlaying shows an ad marker and overrides those states until it is
 * cleared, when the XML values are applied again.
 */
package com.quatabex.melodiafm.ui.customview.waveprogress

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.CustomProgressBarBinding

@SuppressLint
class CustomProgressBarView  : LinearLayout {
    private val binding: CustomProgressBarBinding

    /**
     * Setting this to true shows the ad image and hides, disables and locks both controls; setting
     * it to false hides the image and reapplies the three flags read from XML.
     */
    var adPlaying: Boolean = false
        set(value) {
            field = value
            binding.adImage.visibility = when (value) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            // While an ad is playing the controls are locked, otherwise the configured states are restored
            if (adPlaying) {
                setDraggable(!adPlaying)
                setSeekable(!adPlaying)
                setTouchable(!adPlaying)
            } else {
                setSeekable(seekable)
                setDraggable(draggable)
                setTouchable(touchable)
            }
        }
    /**
     * These flags hold the XML configuration unchanged, so the state restored after an ad matches
     * the initial setup.
     */
    private val seekable: Boolean
    private val draggable: Boolean
    private val touchable: Boolean
    var waveProgressViewListener: WaveProgressViewListeners? = null

    /**
     * The only constructor takes an AttributeSet, so this view is built by layout inflation.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // The layout is inflated without attaching and then added explicitly, so it sits as a
        // child of this LinearLayout before the binding is made from it.
        val root = LayoutInflater.from(context).inflate(R.layout.custom_progress_bar, this, false)
        addView(root)

        binding = CustomProgressBarBinding.bind(root)

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomProgressBarView)

        // Each flag defaults to true when its attribute is absent, so an unconfigured view is
        // visible, draggable and touchable.
        seekable = typedArray.getBoolean(R.styleable.CustomProgressBarView_drawableSeekBarVisibility_dp, true)
        draggable = typedArray.getBoolean(R.styleable.CustomProgressBarView_draggeableSeekBar_dp, true)
        touchable = typedArray.getBoolean(R.styleable.CustomProgressBarView_touchableWaveProgress_dp, true)

        setSeekable(typedArray.getBoolean(R.styleable.CustomProgressBarView_drawableSeekBarVisibility_dp, true))
        setDraggable(typedArray.getBoolean(R.styleable.CustomProgressBarView_draggeableSeekBar_dp, true))
        setTouchable(typedArray.getBoolean(R.styleable.CustomProgressBarView_touchableWaveProgress_dp, true))

        // Without the attribute the ad background falls back to the pink color resource.
        binding.adImage.setBackgroundColor(typedArray.getColor(R.styleable.CustomProgressBarView_adColorBg_dp, ContextCompat.getColor(context, R.color.pink)))

        // The TypedArray is recycled only after its last read.
        typedArray.recycle()

        binding.customProgressBarWaveProgressbar.setOnProgressListener(object : WaveProgressViewListeners {
            override fun onProgressChanged(progress: Int, byUser: Boolean) {
                // Wave changes are mirrored into the seek bar so both views show the same
                // progress.
                binding.seekBar.progress = progress
                waveProgressViewListener?.onProgressChanged(progress, byUser)
            }

            override fun onStopTracking(percentage: Int) {
                waveProgressViewListener?.onStopTracking(percentage)
            }
            override fun onStartTracking(percentage: Int) {
                waveProgressViewListener?.onStartTracking(percentage)
            }
        })

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Seek bar changes are mirrored into the wave view, the reverse of the wave
                // listener above.
                binding.customProgressBarWaveProgressbar.progress = progress
                waveProgressViewListener?.onProgressChanged(progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    waveProgressViewListener?.onStartTracking(it.progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    waveProgressViewListener?.onStopTracking(it.progress)
                }
            }
        })
    }

    /**
     * GONE also removes the seek bar from layout, so the control shrinks rather than leaving a
     * blank space.
     */
    private fun setSeekable(visible: Boolean) {
        binding.seekBar.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun setTouchable(touchable: Boolean) {
        binding.customProgressBarWaveProgressbar.touchable = touchable
    }

    /**
     * This is public and writes the seek bar's enabled state directly.
     */
    fun setDraggable(enabled: Boolean) {
        binding.seekBar.isEnabled = enabled
    }

    /**
     * Gives callers direct access to the inner wave view, for example to read or set its progress.
     */
    val waveProgressView: WaveProgressView get() = binding.customProgressBarWaveProgressbar

    /**
     * Tells [listener] of every progress change, both as the progress reached and as the one
     * picked (with whether the user made it).
     */
    fun setWaveProgressViewListener(listener: WaveProgressViewListener) {
        // This replaces any earlier waveProgressViewListener. Each progress change reaches the
        // given listener twice, once as an update and once as a selection, while start and stop
        // tracking events are dropped.
        waveProgressViewListener = object : WaveProgressViewListeners {
            override fun onProgressChanged(progress: Int, byUser: Boolean) {
                listener.onUpdateProgress(progress)
                listener.onProgressSelect(progress, byUser)
            }

            override fun onStopTracking(percentage: Int) {}

            override fun onStartTracking(percentage: Int) {}
        }
    }
}
