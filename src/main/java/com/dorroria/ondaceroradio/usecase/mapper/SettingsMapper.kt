/*
 * Copies name, enabled and userName between SettingsDTO and SettingsBO. Toward the data layer a
 * null userName becomes an empty string, so a round trip returns an empty string where null went
 * in.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.SettingsDTO
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO

interface SettingsMapper {
    fun mapToBusinessObject(dto: SettingsDTO): SettingsBO
    fun mapToDataObject(bo: SettingsBO): SettingsDTO
}

class SettingsMapperImpl : SettingsMapper {
    override fun mapToBusinessObject(dto: SettingsDTO) = SettingsBO(dto.name, dto.enabled, dto.userName)
    override fun mapToDataObject(bo: SettingsBO) = SettingsDTO(bo.name, bo.enabled, bo.userName.orEmpty())
}
