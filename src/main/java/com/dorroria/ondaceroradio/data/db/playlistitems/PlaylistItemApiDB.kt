package com.dorroria.ondaceroradio.data.db.playlistitems

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Maybe

@Dao
abstract class PlaylistItemApiDB {

    @Query("SELECT * FROM playlist_items WHERE userName = :userName ORDER BY position")
    protected abstract fun findByUserBlocking(userName: String): List<PlaylistItemDAO>

    fun getPlaylistItems(userName: String): Maybe<List<PlaylistItemDAO>> = Maybe.fromCallable { findByUserBlocking(userName) }
}
