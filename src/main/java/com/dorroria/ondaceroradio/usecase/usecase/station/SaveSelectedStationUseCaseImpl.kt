/*
 * Stores the chosen station lazily: execute wraps a SaveStationCallable in Completable.defer, so
 * nothing runs until the Completable is subscribed. Each subscription calls the callable again and
 * builds a new save.
 */
package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.mapper.StationMapper
import io.reactivex.Completable

/**
 * The repository and the mapper are read by [SaveStationCallable].
 */
class SaveSelectedStationUseCaseImpl(
    internal val repository: SelectedStationRepository,
    internal val mapper: StationMapper
) : SaveSelectedStationUseCase {

    override fun execute(station: StationBO): Completable = Completable.defer(SaveStationCallable(station, this))
}
