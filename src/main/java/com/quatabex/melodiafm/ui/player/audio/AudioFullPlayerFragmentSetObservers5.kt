package com.quatabex.melodiafm.ui.player.audio

internal class AudioFullPlayerFragmentSetObservers5( private val fragment: AudioFullPlayerFragment ) :
    Function1<Pair<Any, Any>, Unit> {
    override fun invoke(it: Pair<Any, Any>) {
        // Forwards the pair unchanged to the fragment's shared UI update.
        AudioFullPlayerFragment.updatePlayerUi(fragment, it)
    }
}
