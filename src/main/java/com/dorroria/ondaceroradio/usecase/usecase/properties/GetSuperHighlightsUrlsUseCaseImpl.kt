/*
 * Loads the super highlights property from the given URL and maps it into a list of
 * SuperHighlightBO entries.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.entity.SuperHighlightBO
import com.dorroria.ondaceroradio.usecase.mapper.SuperHighlightsMapper

import io.reactivex.Single

class GetSuperHighlightsUrlsUseCaseImpl(private val propertiesRepository: PropertyRepository, private val superHighlightsMapper: SuperHighlightsMapper) : GetSuperHighlightsUrlsUseCase {

    /**
     * The url argument goes straight to the repository, and the mapper turns the one response into
     * the whole list.
     */
    override fun getSuperHighlightsUrls(url: String): Single<List<SuperHighlightBO>> {
        return propertiesRepository.getSuperHighlightsProperty(url).map { data -> superHighlightsMapper.map(data) }
    }

}
