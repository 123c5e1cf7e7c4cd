package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

/**
 * UseCase to get the logged user, or the anonymous user when none is stored.
 */
interface GetLoggedUserUseCase {
    fun getLoggedUser(createUserName: String): Single<LoggedUserBO>
}
