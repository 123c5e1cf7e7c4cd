package com.dorroria.ondaceroradio.usecase.usecase.playlistitems

/**
 * UseCase to update the playlist items. Nothing calls a member of it yet, so it declares none.
 */
interface UpdatePlaylistItemsUseCase
