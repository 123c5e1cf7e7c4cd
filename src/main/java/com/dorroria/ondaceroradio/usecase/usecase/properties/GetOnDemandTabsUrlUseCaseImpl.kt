/*
 * Fetches the on-demand property from the repository and turns it into a Property with the
 * property mapper.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.mapper.PropertyMapper

import io.reactivex.Single

class GetOnDemandTabsUrlUseCaseImpl(private val propertyRepository: PropertyRepository, private val propertyMapper: PropertyMapper) : GetOnDemandTabsUrlUseCase {

    override fun getOnDemandTabsUrl(): Single<Property> {
        // The lambda hands each emitted value to mapToProperty; an upstream error skips the
        // mapping.
        return propertyRepository.getOnDemandProperty().map { data -> propertyMapper.mapToProperty(data) }
    }

}
