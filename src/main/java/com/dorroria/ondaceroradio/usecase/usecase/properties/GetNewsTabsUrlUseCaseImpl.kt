/*
 * Implements the news tabs URL use case, keeping the property repository and property mapper
 * passed to its constructor.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.mapper.PropertyMapper

class GetNewsTabsUrlUseCaseImpl(private val propertyRepository: PropertyRepository, private val propertyMapper: PropertyMapper) : GetNewsTabsUrlUseCase
