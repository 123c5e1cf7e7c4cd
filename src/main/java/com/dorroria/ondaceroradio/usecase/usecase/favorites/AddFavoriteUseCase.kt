package com.dorroria.ondaceroradio.usecase.usecase.favorites

/**
 * UseCase to add a favourite. Nothing calls a member of it yet, so it declares none.
 */
interface AddFavoriteUseCase
