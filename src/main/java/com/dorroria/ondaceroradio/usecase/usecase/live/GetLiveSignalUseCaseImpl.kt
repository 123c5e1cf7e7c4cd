/*
 * Passes stationId and collection to the repository and converts each emitted item to LiveBO with
 * the mapper, so every update on the Observable is mapped as it arrives and repository errors pass
 * through.
 */
package com.dorroria.ondaceroradio.usecase.usecase.live

import com.dorroria.ondaceroradio.data.repository.LiveRepository
import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.ondaceroradio.usecase.mapper.LiveMapper
import io.reactivex.Observable
import javax.inject.Inject

class GetLiveSignalUseCaseImpl
@Inject
constructor(
  private val repository: LiveRepository,
  private val mapper: LiveMapper
) : GetLiveSignalUseCase {

  override fun getLive(
    stationId: String,
    collection: String
  ): Observable<LiveBO> {
    return repository.getLive(stationId, collection).map(mapper::toBo)
  }
}
