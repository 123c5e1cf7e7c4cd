package com.quatabex.melodiafm.ui.main.androidauto

import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.utils.Event
import java.util.concurrent.TimeUnit

/**
 * Android auto observer action that stores the playback position of the current audio
 */
class PlaybackPositionObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(positionEvent: Any) {
        // The content is in milliseconds and is stored as whole seconds, truncated: 90500 becomes
        // 90.
        val position = ((positionEvent as Event<*>).content as Number).toLong()
        ((fragment.audioServiceManager.currentAudioLiveData.value as Pair<*, *>?)?.second as BaseAudioVO?)?.apply {
            // Skipped when the current audio value or its second element is null.
            currentPosition = TimeUnit.MILLISECONDS.toSeconds(position).toInt()
        }
    }
}
