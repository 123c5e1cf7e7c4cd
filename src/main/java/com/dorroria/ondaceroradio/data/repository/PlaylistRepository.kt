/*
 * Looks up a user's playlist items by user name, as an RxJava Maybe of a list.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import io.reactivex.Maybe

interface PlaylistRepository {
    fun getPlaylistItems(userName: String): Maybe<List<PlaylistItemDTO>>
}
