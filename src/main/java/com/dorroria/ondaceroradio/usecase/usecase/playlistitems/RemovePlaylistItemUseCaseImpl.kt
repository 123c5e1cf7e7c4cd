package com.dorroria.ondaceroradio.usecase.usecase.playlistitems

import com.dorroria.ondaceroradio.data.repository.PlaylistRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class RemovePlaylistItemUseCaseImpl(private val playlistRepository: PlaylistRepository) : RemovePlaylistItemUseCase
