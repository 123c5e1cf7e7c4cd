/*
 * Implements the search tabs URL use case, keeping the property repository and search mapper
 * passed to its constructor.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.mapper.PropertySearchMapper

class GetSearchTabsUrlUseCaseImpl(private val propertyRepository: PropertyRepository, private val propertySearchMapper: PropertySearchMapper) : GetSearchTabsUrlUseCase
