/*
 * Implements SearchTermAllUseCase, taking a SearchRepository, a SearchMapper and the favorites,
 * playlist-items and audio-progress use cases through its constructor as private properties.
 */
package com.dorroria.ondaceroradio.usecase.usecase.search

import com.dorroria.ondaceroradio.data.repository.SearchRepository
import com.dorroria.ondaceroradio.usecase.mapper.SearchMapper
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.GetAllFavoritesUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetPlaylistItemsUseCase

/**
 * The progress dependency is typed as the concrete implementation class, not an interface.
 */
class SearchTermAllUseCaseImpl(
    private val searchRepository: SearchRepository, private val searchMapper: SearchMapper,
    private val getAllFavoritesUseCase: GetAllFavoritesUseCase,
    private val getPlaylistItemsUseCase: GetPlaylistItemsUseCase, private val getProgressUseCaseImpl: GetAllAudioProgressUseCaseImpl
) : SearchTermAllUseCase
