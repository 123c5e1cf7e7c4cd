/*
 * Reads one user's stored favorites from the local source and maps each row to a transfer object.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.FavoritesDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.FavoriteDTO
import com.dorroria.ondaceroradio.data.mapper.FavoriteMapper
import io.reactivex.Maybe

class FavoritesRepositoryImpl(
    private val favoritesDataSourceLocal: FavoritesDataSourceLocal,
    private val favoriteMapper: FavoriteMapper
) : FavoritesRepository {
    /**
     * As a Maybe, completing with no value passes through untouched; an emitted list is mapped row
     * by row in order.
     */
    override fun getFavorites(userName: String): Maybe<List<FavoriteDTO>> = favoritesDataSourceLocal.getFavorites(userName)
        .map { it.map { itemDao -> favoriteMapper.toDto(itemDao) } }
}
