/*
 * Keeps a capped history of episode playback progress. It reads the stored list through
 * GetAllAudioProgressUseCase, edits a mutable copy, and writes the whole list back through the
 * repository, replacing what was stored.
 */
package com.dorroria.ondaceroradio.usecase.usecase.audioprogress

import com.dorroria.ondaceroradio.data.repository.AudioProgressRepository
import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import com.dorroria.ondaceroradio.usecase.mapper.AudioProgressMapper
import io.reactivex.Completable
import javax.inject.Inject

class SaveAudioProgressUseCaseImpl
@Inject
constructor(
  private val repository: AudioProgressRepository,
  private val getAllAudioProgressUseCase: GetAllAudioProgressUseCase,
  private val mapper: AudioProgressMapper
) : SaveAudioProgressUseCase {

  override fun saveAudioProgress(progress: AudioProgressBO): Completable {
    return getAllAudioProgressUseCase.getAllAudioProgress()
        .map(::saveAudioProgressMapping)
        .flatMapCompletable(saveAudioProgressFlatMapping(progress))
  }

  private fun saveAudioProgressMapping(progress: List<AudioProgressBO>): MutableList<AudioProgressBO> {
    return progress.toMutableList()
  }

  @Suppress("TooGenericExceptionCaught")
  private fun saveAudioProgressFlatMapping(progress: AudioProgressBO): (MutableList<AudioProgressBO>) -> Completable {
    return { progressEpisodes ->
      try {
        with(progressEpisodes) {
          // A repeat save frees its own slot: with 10 entries, one of them for this episode, size
          // drops to 9, nothing is evicted, and adding makes 10 again.
          removeAll { it.episodeId == progress.episodeId }

          if (size >= MAX_AUDIO_PROGRESS) {
            // Runs only on a full list, so minBy never sees an empty list; when dateTimes are
            // equal, the first index wins.
            removeAt(oldestIndex())
          }

          add(progress)
        }

        repository.saveProgressList(progressEpisodes.map { mapper.toDto(it) })
      } catch (exception: Exception) {
        Completable.error(exception)
      }
    }
  }

  private fun MutableList<AudioProgressBO>.oldestIndex(): Int {
    return indexOfFirst {
      it.dateTime == minBy(AudioProgressBO::dateTime)?.dateTime
    }
  }

  private companion object {
    const val MAX_AUDIO_PROGRESS = 10
  }
}
