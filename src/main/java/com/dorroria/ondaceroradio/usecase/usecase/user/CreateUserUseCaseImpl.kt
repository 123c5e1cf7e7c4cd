package com.dorroria.ondaceroradio.usecase.usecase.user

import com.dorroria.ondaceroradio.data.entity.UserDTO
import com.dorroria.ondaceroradio.data.repository.UsersRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single
import java.util.UUID

class CreateUserUseCaseImpl(private val usersRepository: UsersRepository) : CreateUserUseCase {

    /**
     * The new user is anonymous: a random name, not logged in. It is emitted once stored.
     */
    override fun createUser(): Single<LoggedUserBO> = Single.defer {
        val user = UserDTO(UUID.randomUUID().toString())
        usersRepository.saveUser(user).toSingle { LoggedUserBO(user.userName, false) }
    }
}
