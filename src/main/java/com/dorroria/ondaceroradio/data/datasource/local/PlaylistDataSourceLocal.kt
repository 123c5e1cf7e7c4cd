package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemDAO
import io.reactivex.Maybe

interface PlaylistDataSourceLocal {
    fun getPlaylistItems(userName: String): Maybe<List<PlaylistItemDAO>>
}
