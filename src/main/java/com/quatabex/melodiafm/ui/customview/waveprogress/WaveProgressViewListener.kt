package com.quatabex.melodiafm.ui.customview.waveprogress

/**
 * What the audio player shows of the wave seek bar: the progress reached and the one the user
 * picks.
 */
interface WaveProgressViewListener {
    fun onUpdateProgress(progress: Int)
    fun onProgressSelect(progressPercent: Int, isDragEnable: Boolean)
}
