/*
 * Reads whether FreeWheel ads are on straight from the property repository, with no mapping or
 * default value in between.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import io.reactivex.Single

class GetFreewheelEnabledUseCaseImpl(private val propertyRepository: PropertyRepository) : GetFreewheelEnabledUseCase {

    /**
     * Repository errors reach the subscriber as they are.
     */
    override fun getFreewheelEnabled(freewheelEnabledUrl: String): Single<Boolean> =
        propertyRepository.getFreewheelProperty(freewheelEnabledUrl)
}
