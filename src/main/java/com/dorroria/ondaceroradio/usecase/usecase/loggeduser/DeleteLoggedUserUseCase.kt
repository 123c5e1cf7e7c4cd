package com.dorroria.ondaceroradio.usecase.usecase.loggeduser

/**
 * UseCase to delete the logged user. Nothing calls a member of it yet, so it declares none.
 */
interface DeleteLoggedUserUseCase
