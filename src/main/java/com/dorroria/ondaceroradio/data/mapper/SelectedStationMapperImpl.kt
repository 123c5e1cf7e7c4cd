/*
 * Converts between a station and the stored row of the station a user selected, keyed by username.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationDAO
import com.dorroria.ondaceroradio.data.entity.StationDTO

class SelectedStationMapperImpl : SelectedStationMapper {
    /**
     * A station without a username yields null, so it cannot be saved; ubication and frequencies
     * are not stored.
     */
    override fun toSelectedStationDAO(input: StationDTO): SelectedStationDAO? = input.username?.let { username ->
        SelectedStationDAO(username = username, stationId = input.stationId, name = input.name, frequency = input.frequency)
    }

    /**
     * Stations read back have null ubication and frequencies, since the row holds only four
     * fields.
     */
    override fun toStationDTO(input: SelectedStationDAO): StationDTO =
        StationDTO(stationId = input.stationId, name = input.name, frequency = input.frequency, username = input.username)
}
