/*
 * Once a player VO is built for a queued audio, copies the audio's queue info onto it and
 * publishes the pair as the current audio. It publishes the session sources if any are selected,
 * then starts playback.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.BaseAudioVO

internal class ReproduceAudioQueueAction(
    private val audio: BaseAudioVO,
    private val manager: AudioServiceManager,
    private val activity: FragmentActivity
) : (AudioPlayerVO) -> Unit {
    override fun invoke(playerVo: AudioPlayerVO) {
        playerVo.queueInfo = audio.queueInfo
        manager.currentAudioLiveData.value = Pair(playerVo, audio)
        // An empty selectedAudioSources leaves sessionLiveData unchanged, so observers keep the
        // previous session.
        if (manager.selectedAudioSources.isNotEmpty()) {
            manager.sessionLiveData.value = Pair(manager.selectedAudioSources, audio.id)
        }
        manager.reproduceAudioPlayer(activity)
    }
}
