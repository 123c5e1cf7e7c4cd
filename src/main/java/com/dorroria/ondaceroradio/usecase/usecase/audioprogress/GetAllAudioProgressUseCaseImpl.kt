/*
 * Loads every stored audio progress record from the repository as a Single list and converts each
 * DTO to a business object with the mapper, keeping the repository's order.
 */
package com.dorroria.ondaceroradio.usecase.usecase.audioprogress

import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO
import com.dorroria.ondaceroradio.data.repository.AudioProgressRepository
import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import com.dorroria.ondaceroradio.usecase.mapper.AudioProgressMapper
import io.reactivex.Single
import javax.inject.Inject

class GetAllAudioProgressUseCaseImpl
@Inject
constructor(
  private val repository: AudioProgressRepository,
  private val mapper: AudioProgressMapper
) : GetAllAudioProgressUseCase {

  override fun getAllAudioProgress(): Single<List<AudioProgressBO>> {
    return repository.getAllAudioProgress()
        .map(::getAllAudioProgressMapping)
  }

  // An empty list maps to an empty list, and an exception thrown by the mapper fails the Single.
  private fun getAllAudioProgressMapping(dto: List<AudioProgressDTO>): List<AudioProgressBO> {
    return dto.map {
      mapper.toBo(it)
    }
  }
}
