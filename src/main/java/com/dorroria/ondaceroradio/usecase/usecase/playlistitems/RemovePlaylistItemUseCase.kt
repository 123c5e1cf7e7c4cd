package com.dorroria.ondaceroradio.usecase.usecase.playlistitems

/**
 * UseCase to remove an item from the playlist. Nothing calls a member of it yet, so it declares none.
 */
interface RemovePlaylistItemUseCase
