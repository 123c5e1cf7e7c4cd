package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Single

/**
 * UseCase to get the stations, nearest first when a location is given.
 */
interface GetStationsUseCase {
    fun execute(url: String, latitude: Double?, longitude: Double?): Single<MutableList<StationBO>>
}
