package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Callable<Single<Unit>> shape lets it serve as a deferred factory for the save.
 */
class SaveStationCallable(private val station : StationBO, private val useCase : SaveSelectedStationUseCaseImpl) : Callable<Single<Unit>> {
    override fun call(): Single<Unit> {
        // The station is mapped only when call() runs, not when the callable is built, so mapper
        // errors surface at call time.
        return useCase.repository.saveSelectedStation(useCase.mapper.map(station))
    }
}
