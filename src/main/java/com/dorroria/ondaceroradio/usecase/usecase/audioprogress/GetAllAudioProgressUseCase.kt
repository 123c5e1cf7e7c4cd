package com.dorroria.ondaceroradio.usecase.usecase.audioprogress

import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import io.reactivex.Single

/**
 * UseCase to get the stored listening progress of every episode.
 */
interface GetAllAudioProgressUseCase {
    fun getAllAudioProgress(): Single<List<AudioProgressBO>>
}
