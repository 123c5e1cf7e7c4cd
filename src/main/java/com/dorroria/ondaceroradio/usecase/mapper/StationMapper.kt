/*
 * Converts stations both ways between StationDTO and StationBO. Both directions pass arguments by
 * position in the same order: id, name, frequency, location, frequencies and username. The
 * location and each frequency are copied into the other layer's type. A null location or a null
 * list of frequencies stays null rather than becoming empty.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.FrequencyDTO
import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.data.entity.UbicationDTO
import com.dorroria.ondaceroradio.usecase.entity.FrequencyBO
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.entity.UbicationBO

interface StationMapper {
    fun map(bo: StationBO): StationDTO
    fun toBO(dto: StationDTO): StationBO
}

class StationMapperImpl : StationMapper {
    override fun map(bo: StationBO) = StationDTO(
        bo.stationId, bo.name, bo.frequency,
        bo.ubication?.let { UbicationDTO(it.region, it.province) },
        bo.frequencies?.map { FrequencyDTO(it.id, it.name, it.frequency) },
        bo.username
    )

    override fun toBO(dto: StationDTO) = StationBO(
        dto.stationId, dto.name, dto.frequency,
        dto.ubication?.let { UbicationBO(it.region, it.province) },
        dto.frequencies?.map { FrequencyBO(it.id, it.name, it.frequency) },
        dto.username
    )
}
