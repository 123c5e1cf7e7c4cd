package com.dorroria.ondaceroradio.usecase.usecase.properties

import io.reactivex.Single

/**
 * UseCase to know whether FreeWheel ads are enabled.
 */
interface GetFreewheelEnabledUseCase {
    fun getFreewheelEnabled(freewheelEnabledUrl: String): Single<Boolean>
}
