/*
 * Fetches the advertising identifier from the repository and converts it with the mapper into an
 * AdvertisingIdBO, delivered as an RxJava Single.
 */
package com.dorroria.ondaceroradio.usecase.usecase.metrics

import com.dorroria.ondaceroradio.data.repository.AdvertisingIdRepository
import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO
import com.dorroria.ondaceroradio.usecase.mapper.AdvertisingIdMapper

import io.reactivex.Single

internal class AdvertisingIdUseCaseImpl(private val advertisingIdRepository: AdvertisingIdRepository, private val advertisingIdMapper: AdvertisingIdMapper) : AdvertisingIdUseCase {

    override fun getAdvertisingId(): Single<AdvertisingIdBO> {
        // The mapper runs only when the repository succeeds; repository errors pass through
        // unmapped.
        return advertisingIdRepository.getAdvertisingId().map(advertisingIdMapper::toAdvertisingId)
    }

}
