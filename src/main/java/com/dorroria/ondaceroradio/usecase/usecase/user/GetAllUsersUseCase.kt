package com.dorroria.ondaceroradio.usecase.usecase.user

/**
 * UseCase to get all users. Nothing calls a member of it yet, so it declares none.
 */
interface GetAllUsersUseCase
