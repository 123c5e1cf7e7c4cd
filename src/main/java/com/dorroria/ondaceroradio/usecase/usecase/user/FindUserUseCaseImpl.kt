/*
 * Looks up the stored user and turns it into a LoggedUserBO that carries only its user name, with
 * the logged-in flag always false.
 */
package com.dorroria.ondaceroradio.usecase.usecase.user

import com.dorroria.ondaceroradio.data.repository.UsersRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

class FindUserUseCaseImpl(private val usersRepository: UsersRepository) : FindUserUseCase {

    /**
     * Fails with NoSuchElementException when no user is stored.
     */
    override fun findUser(): Single<LoggedUserBO> =
        usersRepository.findUser().map { LoggedUserBO(it.userName, false) }.toSingle()
}
