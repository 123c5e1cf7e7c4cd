/*
 * Converts stations both ways, handing the location to the injected UbicationMapper and each
 * frequency entry to the injected FrequencyMapper. The two directions differ: toStationBo passes
 * no location or frequency list.
 */
package com.quatabex.melodiafm.mapper

import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.mapper.UbicationMapper

class StationMapperImpl(private val ubicationMapper: UbicationMapper, private val frequencyMapper: FrequencyMapper): StationMapper {
    override fun toStationVo(input: StationBO): StationVO {
        return input.run {
            StationVO(
                stationId = stationId,
                name = name.trim(),
                frequency = frequency,
                ubication = ubicationMapper.toUbicationVo(ubication),
                frequencies = frequencies?.map(frequencyMapper::toFrequencyVo) ?: emptyList(),
                username = username,
            )
        }
    }

    override fun toStationBo(input: StationVO): StationBO {
        return input.run {
            StationBO(
                stationId = stationId,
                name = name,
                frequency = frequency,
                username = username,
            )
        }
    }
}
