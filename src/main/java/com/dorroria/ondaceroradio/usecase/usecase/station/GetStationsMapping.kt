/*
 * Turns the fetched station DTOs into business stations with the use case's stationMapper, each
 * one carrying the logged user's username.
 */
package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.entity.StationBO

/**
 * Maps the fetched stations, each one marked with the logged user's name.
 */
internal class GetStationsMapping(
    private val useCase: GetStationsUseCaseImpl,
    private val user: LoggedUserBO
) : (List<StationDTO>) -> MutableList<StationBO> {
    /**
     * copy keeps the mapped fields and replaces only username. The result is a new mutable list,
     * empty when no stations come in.
     */
    override fun invoke(stations: List<StationDTO>): MutableList<StationBO> =
        stations.mapTo(mutableListOf()) { useCase.stationMapper.toBO(it).copy(username = user.username) }
}
