package com.dorroria.ondaceroradio.usecase.usecase.user

import com.dorroria.ondaceroradio.data.repository.UsersRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class UpdateUserUseCaseImpl(private val usersRepository: UsersRepository) : UpdateUserUseCase
