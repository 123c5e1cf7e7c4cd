package com.dorroria.ondaceroradio.data.db.favorites

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Maybe

@Dao
abstract class FavoriteApiDB {

    @Query("SELECT * FROM ${FavoriteDAO.TABLE_NAME} WHERE ${FavoriteDAO.USER_NAME} = :userName")
    protected abstract fun findByUserBlocking(userName: String): List<FavoriteDAO>

    fun getFavorites(userName: String): Maybe<List<FavoriteDAO>> = Maybe.fromCallable { findByUserBlocking(userName) }
}
