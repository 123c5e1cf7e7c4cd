package com.dorroria.ondaceroradio.usecase.usecase.station

import io.reactivex.Completable

/**
 * UseCase to remove the selected station of a user.
 */
interface DeleteSelectedStationsUseCase {
    fun delete(username: String): Completable
}
