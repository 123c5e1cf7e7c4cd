package com.dorroria.ondaceroradio.usecase.usecase.playlistitems

/**
 * UseCase to add an item to the playlist. Nothing calls a member of it yet, so it declares none.
 */
interface AddPlaylistItemUseCase
