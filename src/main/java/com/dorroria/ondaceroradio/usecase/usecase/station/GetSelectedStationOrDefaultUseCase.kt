package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Single

/**
 * UseCase to get the selected station, or the given one when none is selected.
 */
interface GetSelectedStationOrDefaultUseCase {
    fun execute(defaultStation: StationBO): Single<StationBO>
}
