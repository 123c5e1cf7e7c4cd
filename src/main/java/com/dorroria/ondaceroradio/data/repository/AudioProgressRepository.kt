/*
 * Reactive access to episode listening progress: one read of every stored entry, and writes either
 * for one entry or for a whole list at once.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Listening progress of the episodes.
 */
interface AudioProgressRepository {
    fun getAllAudioProgress(): Single<List<AudioProgressDTO>>
    fun saveProgress(audioProgress: AudioProgressDTO): Completable
    fun updateProgress(audioProgress: AudioProgressDTO): Completable
    fun saveProgressList(audioProgress: List<AudioProgressDTO>): Completable
}
