/*
 * Fetches the stations property from the repository and turns it into a Property through the
 * property mapper.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.mapper.PropertyMapper

import io.reactivex.Single

class GetStationsUrlUseCaseImpl(private val propertiesRepository: PropertyRepository, private val propertiesMapper: PropertyMapper) : GetStationsUrlUseCase {

    /**
     * Callers receive either the mapped Property or the repository's error, since map runs only on
     * success.
     */
    override fun execute(): Single<Property> {
        return propertiesRepository.getStationsProperty().map { data -> propertiesMapper.mapToProperty(data) }
    }

}
