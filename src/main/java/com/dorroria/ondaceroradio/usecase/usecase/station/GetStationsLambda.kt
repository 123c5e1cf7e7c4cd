package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import io.reactivex.Single

/**
 * Function from the logged user to a stations Single: url and coordinates are fixed at
 * construction, while the user arrives with each call.
 */
internal class GetStationsLambda(
    private val useCase: GetStationsUseCaseImpl,
    private val url: String,
    private val latitude: Double?,
    private val longitude: Double?
) : Function1<LoggedUserBO, Single<MutableList<StationBO>>> {
    override fun invoke(user: LoggedUserBO): Single<MutableList<StationBO>> {
        // A null coordinate stays null through the safe call rather than becoming the text "null";
        // 40.5 becomes "40.5".
        return useCase.stationRepository.getStations(url, latitude?.toString(), longitude?.toString()).map(GetStationsMapping(useCase, user))
    }
}
