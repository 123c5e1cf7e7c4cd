/*
 * Handles an expanded-state event in three steps: it replays the last playback state, applies the
 * expanded layout, and then, only for a true event not yet handled, tracks a page view and redraws
 * the current audio.
 */
package com.quatabex.melodiafm.ui.player.audio

import com.dorroria.shared.utils.Event
import com.quatabex.melodiafm.ui.player.audio.adapter.AudioFullPlayerAdapter

internal class AudioFullPlayerExpandedObserver(private val fragment: AudioFullPlayerFragment) : Function1<Event<Boolean>?, Unit> {
    override fun invoke(currentVisibilityPosition: Event<Boolean>?) {
        fragment.audioServiceManager.currentPlaybackEvent.value?.content?.let {
            fragment.onPlayerStateChanged(it)
        }

        // This is true only when the adapter is an AudioFullPlayerAdapter with no items. A missing
        // binding or a different adapter yields false.
        val isEmpty = (fragment.binding?.recyclerView?.adapter as? AudioFullPlayerAdapter)?.items?.isEmpty() == true
        AudioFullPlayerFragment.applyExpandedState(fragment, isEmpty)

        // A null event counts as not selected.
        val pageSelected = currentVisibilityPosition?.getContentIfNotHandled() == true
        if (pageSelected) {
            fragment.audioFullPlayerPresenter.trackAudioPageView()
            fragment.audioServiceManager.currentAudioLiveData.value?.let {
                AudioFullPlayerFragment.updatePlayerUi(fragment, it)
            }
        }
    }
}
