package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Completable

/**
 * UseCase to store the station the user listens to.
 */
interface SaveSelectedStationUseCase {
    fun execute(station: StationBO): Completable
}
