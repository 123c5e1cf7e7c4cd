/*
 * Loads the cover property from the repository and maps it into a PropertyCoverBO of cover URLs,
 * emitted once as a Single.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.entity.PropertyCoverBO
import com.dorroria.ondaceroradio.usecase.mapper.PropertyCoverMapper

import io.reactivex.Single

class GetCoverUrlsUseCaseImpl(private val propertiesRepository: PropertyRepository, private val propertiesCoverMapper: PropertyCoverMapper) : GetCoverUrlsUseCase {

    override fun getCoverUrls(): Single<PropertyCoverBO> {
        // The mapper runs only on success, so repository errors reach the subscriber unchanged.
        return propertiesRepository.getCoverProperty().map(propertiesCoverMapper::toCoverUrls)
    }

}
