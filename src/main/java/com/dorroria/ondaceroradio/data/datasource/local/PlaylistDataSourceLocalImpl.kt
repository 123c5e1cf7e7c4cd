package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemApiDB

class PlaylistDataSourceLocalImpl(
    private val playlistItemApiDB: PlaylistItemApiDB
) : PlaylistDataSourceLocal {

    override fun getPlaylistItems(userName: String) = playlistItemApiDB.getPlaylistItems(userName)
}
