/*
 * Deletes a user's selected station by passing the username straight to the repository's removal
 * call and returning that repository Completable unchanged.
 */
package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import io.reactivex.Completable

class DeleteSelectedStationsUseCaseImpl(
    private val repository: SelectedStationRepository
) : DeleteSelectedStationsUseCase {

    override fun delete(username: String): Completable = repository.removeSelectedStation(username)

}
