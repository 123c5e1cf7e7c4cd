/*
 * Gives the stored selected station mapped to a StationBO, or the caller's station when none is
 * stored.
 */
package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.mapper.StationMapper
import io.reactivex.Single

class GetSelectedStationOrDefaultUseCaseImpl(
    private val repository: SelectedStationRepository,
    private val mapper: StationMapper
) : GetSelectedStationOrDefaultUseCase {

    /**
     * The default is returned as passed, without going through the mapper, while repository and
     * mapper errors still fail the Single.
     */
    override fun execute(defaultStation: StationBO): Single<StationBO> =
        repository.getSelectedStation().map(mapper::toBO).toSingle(defaultStation)
}
