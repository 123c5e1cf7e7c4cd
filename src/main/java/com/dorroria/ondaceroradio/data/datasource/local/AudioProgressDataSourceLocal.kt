package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressDAO
import io.reactivex.Completable
import io.reactivex.Single

interface AudioProgressDataSourceLocal {
    fun getAllProgress(): Single<List<AudioProgressDAO>>
    fun saveProgress(audioProgress: AudioProgressDAO): Completable
    fun updateProgress(audioProgress: AudioProgressDAO): Completable

    /**
     * Replaces every stored progress with the given ones.
     */
    fun saveProgressList(audioProgress: List<AudioProgressDAO>): Completable
}
