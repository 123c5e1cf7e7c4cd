package com.dorroria.ondaceroradio.usecase.usecase.playlistitems

import com.dorroria.ondaceroradio.data.repository.PlaylistRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetCountPlaylistItemsUseCaseImpl(private val playlistRepository: PlaylistRepository) : GetCountPlaylistItemsUseCase
