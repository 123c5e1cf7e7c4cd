/*
 * Passes each player-state and current-audio pair it receives straight to the fragment's static UI
 * refresh, bound to the one fragment given at construction.
 */
package com.quatabex.melodiafm.ui.player.audio

import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.BaseAudioVO

internal class AudioFullPlayerCurrentAudioObserver( private val fragment: AudioFullPlayerFragment ) :
    Function1<Pair<AudioPlayerVO, BaseAudioVO>, Unit> {
    override fun invoke(it: Pair<AudioPlayerVO, BaseAudioVO>) {
        AudioFullPlayerFragment.updatePlayerUi(fragment, it)
    }
}
