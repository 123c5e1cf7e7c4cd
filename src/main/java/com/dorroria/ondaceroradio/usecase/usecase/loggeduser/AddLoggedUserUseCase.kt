package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import io.reactivex.Completable

/**
 * UseCase to store the logged user.
 */
interface AddLoggedUserUseCase {
    fun addLoggedUser(userName: String): Completable
}
