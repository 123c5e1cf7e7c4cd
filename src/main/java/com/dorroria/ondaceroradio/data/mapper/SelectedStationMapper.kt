package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationDAO
import com.dorroria.ondaceroradio.data.entity.StationDTO

interface SelectedStationMapper {
    /**
     * Null for a station that no user selected (no username).
     */
    fun toSelectedStationDAO(input: StationDTO): SelectedStationDAO?
    fun toStationDTO(input: SelectedStationDAO): StationDTO
}
