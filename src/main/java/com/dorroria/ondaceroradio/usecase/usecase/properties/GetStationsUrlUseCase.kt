package com.dorroria.ondaceroradio.usecase.usecase.properties

import io.reactivex.Single

/**
 * UseCase to get the stations property.
 */
interface GetStationsUrlUseCase {
    fun execute(): Single<Property>
}
