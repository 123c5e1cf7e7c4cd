/*
 * Reads the Conviva enabled flag through the property repository, from the property at the given
 * URL.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.repository.PropertyRepository

import io.reactivex.Single

class GetConvivaEnabledUseCaseImpl(private val propertiesRepository: PropertyRepository) : GetConvivaEnabledUseCase {

    override fun getConvivaEnabled(convivaEnabledUrl: String): Single<Boolean> {
        // Any repository error is replaced by true, so a failed lookup reports the feature as
        // enabled.
        return propertiesRepository.getConvivaProperty(convivaEnabledUrl)
            .onErrorReturn { true }
    }

}
