package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

/**
 * UseCase to get the logged user, or a stored user, or a new one.
 */
interface FindLoggedUserOrCreateUseCase {
    fun findLoggedUser(): Single<LoggedUserBO>
}
