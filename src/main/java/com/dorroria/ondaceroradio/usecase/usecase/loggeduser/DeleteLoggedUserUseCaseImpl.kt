package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class DeleteLoggedUserUseCaseImpl(private val repository: LoggedUserRepository) : DeleteLoggedUserUseCase
