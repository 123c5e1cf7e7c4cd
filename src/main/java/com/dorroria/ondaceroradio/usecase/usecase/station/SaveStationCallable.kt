package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Completable
import java.util.concurrent.Callable

/**
 * Callable<Completable> shape lets it serve as a deferred factory for the save.
 */
class SaveStationCallable(private val station : StationBO, private val useCase : SaveSelectedStationUseCaseImpl) : Callable<Completable> {
    override fun call(): Completable {
        // The station is mapped only when call() runs, not when the callable is built, so mapper
        // errors surface at call time.
        return useCase.repository.saveSelectedStation(useCase.mapper.map(station))
    }
}
