/*
 * Implements SearchTermTypeUseCase with a SearchRepository, a SearchResultMapper and the
 * favorites, playlist-items and audio-progress use cases passed to its constructor.
 */
package com.dorroria.ondaceroradio.usecase.usecase.search

import com.dorroria.ondaceroradio.data.repository.SearchRepository
import com.dorroria.ondaceroradio.usecase.mapper.SearchResultMapper
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.GetAllFavoritesUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetPlaylistItemsUseCase

/**
 * The audio-progress argument has no val, so unlike the other four it is not kept as a property.
 */
class SearchTermTypeUseCaseImpl(
    private val searchRepository: SearchRepository,
    private val searchResultMapper: SearchResultMapper,
    private val getAllFavoritesUseCase: GetAllFavoritesUseCase,
    private val getPlaylistItemsUseCase: GetPlaylistItemsUseCase,
        getAllAudioProgressUseCaseImpl: GetAllAudioProgressUseCaseImpl
) : SearchTermTypeUseCase
