/*
 * Shows each emitted string in the info text view; null clears the text, and nothing happens once
 * the binding is gone.
 */
package com.quatabex.melodiafm.ui.player.audio

internal class AudioFullPlayerInfoTextObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<String?, Unit> {
    override fun invoke(it: String?) {
        fragment.binding?.infoText?.text = it
    }
}
