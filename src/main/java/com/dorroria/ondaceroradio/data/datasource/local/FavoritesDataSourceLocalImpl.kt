package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.favorites.FavoriteApiDB

class FavoritesDataSourceLocalImpl(
    private val favoriteApiDB: FavoriteApiDB
) : FavoritesDataSourceLocal {

    override fun getFavorites(userName: String) = favoriteApiDB.getFavorites(userName)
}
