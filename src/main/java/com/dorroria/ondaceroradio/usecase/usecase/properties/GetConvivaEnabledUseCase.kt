package com.dorroria.ondaceroradio.usecase.usecase.properties

import io.reactivex.Single

/**
 * UseCase to know whether Conviva analytics are enabled.
 */
interface GetConvivaEnabledUseCase {
    fun getConvivaEnabled(convivaEnabledUrl: String): Single<Boolean>
}
