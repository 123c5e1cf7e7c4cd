package com.dorroria.ondaceroradio.usecase.usecase.user

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

/**
 * UseCase to find the stored user; fails when there is none.
 */
interface FindUserUseCase {
    fun findUser(): Single<LoggedUserBO>
}
