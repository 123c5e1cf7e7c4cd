package com.dorroria.ondaceroradio.usecase.usecase.metrics

import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO
import io.reactivex.Single

/**
 * UseCase to get the advertising id of the device.
 */
interface AdvertisingIdUseCase {
    fun getAdvertisingId(): Single<AdvertisingIdBO>
}
