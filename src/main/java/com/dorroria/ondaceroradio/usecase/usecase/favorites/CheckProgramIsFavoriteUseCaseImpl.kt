package com.dorroria.ondaceroradio.usecase.usecase.favorites

import com.dorroria.ondaceroradio.data.repository.FavoritesRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class CheckProgramIsFavoriteUseCaseImpl(private val favoritesRepository: FavoritesRepository) : CheckProgramIsFavoriteUseCase
