package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Single

/**
 * UseCase to get the selected station.
 */
interface GetSelectedStationUseCase {
    fun execute(): Single<StationBO>
}
