/*
 * Gets the favourites of the logged user. The user is resolved first, then the repository is read
 * under its userName, and each stored favourite is mapped to a FavoriteBO.
 */
package com.dorroria.ondaceroradio.usecase.usecase.favorites

import com.dorroria.ondaceroradio.data.repository.FavoritesRepository
import com.dorroria.ondaceroradio.usecase.entity.FavoriteBO
import com.dorroria.ondaceroradio.usecase.mapper.FavoriteMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import io.reactivex.Single

/**
 * The user lookup passes "NO_USER_LOGIN_USERNAME" as createUserName. If that lookup fails, the
 * repository is never read and the error reaches the subscriber.
 */
class GetAllFavoritesUseCaseImpl(
    private val favoritesRepository: FavoritesRepository,
    private val getLoggedUserUseCase: GetLoggedUserUseCase,
    private val favoriteMapper: FavoriteMapper
) : GetAllFavoritesUseCase {

    /**
     * The favourites of the logged user; none stored gives an empty list.
     */
    override fun getAllFavorites(): Single<List<FavoriteBO>> =
        getLoggedUserUseCase.getLoggedUser("NO_USER_LOGIN_USERNAME").flatMap { user ->
            favoritesRepository.getFavorites(user.userName)
                .map { it.map(favoriteMapper::toBO) }
                .toSingle(listOf())
        }
}
