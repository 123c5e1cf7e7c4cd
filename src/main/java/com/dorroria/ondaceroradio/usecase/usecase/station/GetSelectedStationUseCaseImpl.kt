package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.mapper.StationMapper
import io.reactivex.Single

class GetSelectedStationUseCaseImpl(
    private val repository: SelectedStationRepository,
    private val mapper: StationMapper
) : GetSelectedStationUseCase {

    /**
     * Before any station is selected this gives the station "no informado", the id the splash
     * reads as unknown, so startup goes on to store the default station.
     */
    override fun execute(): Single<StationBO> =
        repository.getSelectedStation().map(mapper::toBO).toSingle(StationBO(NOT_INFORMED, "", ""))

    private companion object {
        const val NOT_INFORMED = "no informado"
    }
}
