package com.dorroria.ondaceroradio.usecase.usecase.programs

import com.dorroria.ondaceroradio.usecase.entity.ProgramBO
import io.reactivex.Single

/**
 * UseCase to get the programmes of a station.
 */
interface GetStationProgramsFromUrlUseCase {
    /**
     * A null stationId lists the programmes of every station.
     */
    operator fun invoke(url: String, stationId: String?): Single<List<ProgramBO>>
}
