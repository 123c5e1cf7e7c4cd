package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.favorites.FavoriteDAO
import io.reactivex.Maybe

interface FavoritesDataSourceLocal {
    fun getFavorites(userName: String): Maybe<List<FavoriteDAO>>
}
