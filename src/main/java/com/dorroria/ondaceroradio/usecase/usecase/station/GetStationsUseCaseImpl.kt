/*
 * Resolves the logged user first and only then asks for the stations. execute chains
 * GetStationsLambda onto the Single of the user, and the lambda is built with this instance, the
 * url and the coordinates. If getting the user fails, the whole result fails and no station
 * request is made.
 */
package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.StationRepository
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.mapper.StationMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import io.reactivex.Single

/**
 * The repository and the mapper are read by [GetStationsLambda] and [GetStationsMapping].
 */
class GetStationsUseCaseImpl(
    internal val stationRepository: StationRepository,
    internal val stationMapper: StationMapper,
    private val getLoggedUserUseCase: GetLoggedUserUseCase
) : GetStationsUseCase {

    /**
     * Latitude and longitude pass through unchanged, nulls included; nothing here checks that both
     * or neither are given.
     */
    override fun execute(url: String, latitude: Double?, longitude: Double?): Single<MutableList<StationBO>> =
        getLoggedUserUseCase.getLoggedUser("NO_USER_LOGIN_USERNAME")
            .flatMap(GetStationsLambda(this, url, latitude, longitude))
}
