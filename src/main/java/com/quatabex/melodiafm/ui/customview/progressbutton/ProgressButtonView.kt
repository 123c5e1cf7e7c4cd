/*
 * Shows a control whose drawables and progress value follow the last updateState call, styled by
 * two XML flags read once at construction. updateState stores active and finished, then picks
 * success or failure drawables by finished and shapes by circular. It may hide or show b, and it
 * sets the progress value through setProgress. Clicks and the enabled state are passed to c.
 */
package com.quatabex.melodiafm.ui.customview.progressbutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.CustomviewProgressButtonBinding

class ProgressButtonView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    companion object {
        const val defaultValue = 0
    }

    var active = true
    var finished = false

    val binding = CustomviewProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val circular: Boolean
    private val alwaysShowLabel: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressButtonView)
        // defaultValue is 0, so both flags default to false when the attribute is absent.
        circular = typedArray.getBoolean(
            R.styleable.ProgressButtonView_circular,
            defaultValue == 1
        )
        alwaysShowLabel = typedArray.getBoolean(
            R.styleable.ProgressButtonView_alwaysShowButtonLabel,
            defaultValue == 1
        )
        typedArray.recycle()
    }

    /**
     * Writes to d only when the value differs, so repeated calls with the same number don't
     * reassign progress.
     */
    private fun setProgress(newValue: Int) {
        binding.d?.run {
            if (newValue != progress) {
                progress = newValue
            }
        }
    }

    fun updateState(progress: Int, finished: Boolean, active: Boolean) {
        this.active = active
        this.finished = finished

        val circular = circular

        // update button
        if (this.finished) {
            binding.c.run {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        if (circular)
                            if (this@ProgressButtonView.active)
                                R.drawable.ic_stop_circle_progress_button_default
                            else
                                R.drawable.ic_play_circle_progress_button_default
                        else {
                            // When finished and rectangular, an inactive state hides b; an active
                            // one leaves its visibility as it was.
                            if (!this@ProgressButtonView.active) binding.b.visibility = View.GONE
                            if (this@ProgressButtonView.active)
                                R.drawable.ic_pause_rectangle_progress_button_default
                            else
                                R.drawable.ic_play_rectangle_progress_button_default
                        }
                    )
                )
            }

            binding.d.progressDrawable = AppCompatResources.getDrawable(
                context,
                R.drawable.progress_stream_success
            )
        } else {
            binding.c.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (circular)
                        R.drawable.ic_stop_circle_progress_button_failure
                    else {
                        // In this branch finished is false, so b is hidden unless alwaysShowLabel
                        // is set or progress exceeds 97; e.g. 90 hides it and 98 shows it.
                        if (!this@ProgressButtonView.active) binding.b.visibility =
                            if (!alwaysShowLabel && (progress <= 97 || this.finished)) View.GONE
                            else View.VISIBLE

                        R.drawable.ic_play_rectangle_progress_button_failure
                    }
                )
            )

            binding.d.progressDrawable = AppCompatResources.getDrawable(
                context,
                R.drawable.progress_stream_failure
            )
        }

        // update progress bar
        setProgress(
            when {
                // Active always shows a full bar; inactive shows progress as given but rounds 97
                // and up to 100, e.g. 50 stays 50 and 97 becomes 100.
                this.active -> 100
                progress >= 97 -> 100
                else -> progress
            }
        )
    }

    fun setButtonEnabled(enabled: Boolean) {
        binding.c.isEnabled = enabled
    }

    /**
     * The listener receives Unit on each click of c.
     */
    fun setOnButtonClickListener(listener: (Unit) -> Unit) {
        binding.c.setOnClickListener { listener(Unit) }
    }
}
