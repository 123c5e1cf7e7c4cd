/*
 * Turns a stored favorite row into its transfer object, copying every field one to one except the
 * joined presenters string, which is split back into a list.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.favorites.FavoriteDAO
import com.dorroria.ondaceroradio.data.entity.FavoriteDTO

class FavoriteMapperImpl : FavoriteMapper {
    override fun toDto(input: FavoriteDAO): FavoriteDTO = FavoriteDTO(
        name = input.name,
        description = input.description,
        presenters = input.presenters.takeIf { it.isNotEmpty() }?.split("%separator%"),
        programUrl = input.programUrl,
        sectionUrl = input.sectionUrl,
        imageUrl = input.imageUrl,
        userName = input.userName,
        programId = input.programId,
        sectionId = input.sectionId,
        uid = input.uid
    )
}
