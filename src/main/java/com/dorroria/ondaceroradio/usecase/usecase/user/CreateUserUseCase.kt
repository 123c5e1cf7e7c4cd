package com.dorroria.ondaceroradio.usecase.usecase.user

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

/**
 * UseCase to create and store a new anonymous user.
 */
interface CreateUserUseCase {
    fun createUser(): Single<LoggedUserBO>
}
