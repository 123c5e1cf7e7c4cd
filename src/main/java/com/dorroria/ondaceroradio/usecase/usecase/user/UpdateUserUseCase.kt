package com.dorroria.ondaceroradio.usecase.usecase.user

/**
 * UseCase to update a user. Nothing calls a member of it yet, so it declares none.
 */
interface UpdateUserUseCase
