package com.dorroria.ondaceroradio.usecase.usecase.favorites

/**
 * UseCase to check whether a programme is a favourite. Nothing calls a member of it yet, so it declares none.
 */
interface CheckProgramIsFavoriteUseCase
