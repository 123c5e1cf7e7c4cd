package com.quatabex.melodiafm.ui.customview.waveprogress

/**
 * Progress of a [WaveProgressView] in percent, and the user's drags on it.
 */
interface WaveProgressViewListeners {
    fun onProgressChanged(progress: Int, byUser: Boolean)
    fun onStopTracking(percentage: Int)
    fun onStartTracking(percentage: Int)
}
