package com.dorroria.ondaceroradio.usecase.usecase.favorites

import com.dorroria.ondaceroradio.usecase.entity.FavoriteBO
import io.reactivex.Single

/**
 * UseCase to get the favourites of the logged user.
 */
interface GetAllFavoritesUseCase {
    fun getAllFavorites(): Single<List<FavoriteBO>>
}
