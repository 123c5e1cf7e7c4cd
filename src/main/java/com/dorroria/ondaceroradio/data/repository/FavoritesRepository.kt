/*
 * Looks up a user's favourites by user name, as an RxJava Maybe of a list.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.FavoriteDTO
import io.reactivex.Maybe

interface FavoritesRepository {
    fun getFavorites(userName: String): Maybe<List<FavoriteDTO>>
}
