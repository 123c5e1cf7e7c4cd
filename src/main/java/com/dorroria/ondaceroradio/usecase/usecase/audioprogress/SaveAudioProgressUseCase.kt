package com.dorroria.ondaceroradio.usecase.usecase.audioprogress

import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import io.reactivex.Completable

/**
 * UseCase to save the listening progress of an episode.
 */
interface SaveAudioProgressUseCase {
    fun saveAudioProgress(progress: AudioProgressBO): Completable
}
