package com.dorroria.ondaceroradio.usecase.usecase.user

/**
 * UseCase to remove a user. Nothing calls a member of it yet, so it declares none.
 */
interface RemoveUserUseCase
