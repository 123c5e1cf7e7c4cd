/*
 * Bridges audio playback-progress records between transfer objects and the local data source,
 * converting each one through the mapper. Reads map every stored row to a DTO. Writes convert
 * first and return the data source's Completable as is, so persistence, conflict handling and
 * threading are all decided in the local source.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.AudioProgressDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO
import com.dorroria.ondaceroradio.data.mapper.AudioProgressMapper
import io.reactivex.Completable
import io.reactivex.Single

class AudioProgressRepositoryImpl(
    private val audioProgressDataSourceLocal: AudioProgressDataSourceLocal,
    private val audioProgressMapper: AudioProgressMapper
) : AudioProgressRepository {

    /**
     * Each emitted list is converted row by row in order, so an empty list stays empty.
     */
    override fun getAllAudioProgress(): Single<List<AudioProgressDTO>> {
        return audioProgressDataSourceLocal.getAllProgress()
            .map { audiosProgress ->
                audiosProgress.map { audioProgressDAO ->
                    audioProgressMapper.toDto(audioProgressDAO)
                }
            }
    }

    /**
     * saveProgress and updateProgress differ only in which data-source call they make; how
     * existing or missing rows are treated is settled there.
     */
    override fun saveProgress(audioProgress: AudioProgressDTO): Completable {
        return audioProgressDataSourceLocal.saveProgress(audioProgressMapper.toDao(audioProgress))
    }

    override fun updateProgress(audioProgress: AudioProgressDTO): Completable {
        return audioProgressDataSourceLocal.updateProgress(audioProgressMapper.toDao(audioProgress))
    }

    /**
     * The given list replaces every stored progress, so entries left out of it are deleted.
     */
    override fun saveProgressList(audioProgress: List<AudioProgressDTO>): Completable =
        audioProgressDataSourceLocal.saveProgressList(audioProgress.map(audioProgressMapper::toDao))
}
