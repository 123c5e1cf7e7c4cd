/*
 * Turns a stored favourite row into a FavoriteDTO; there is no reverse mapping.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.favorites.FavoriteDAO
import com.dorroria.ondaceroradio.data.entity.FavoriteDTO

interface FavoriteMapper {
    fun toDto(input: FavoriteDAO): FavoriteDTO
}
