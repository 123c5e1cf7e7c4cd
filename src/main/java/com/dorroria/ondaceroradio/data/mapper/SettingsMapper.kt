/*
 * Two-way copy between a stored user setting and SettingsDTO, keyed by name and user name.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.settings.SettingsDAO
import com.dorroria.ondaceroradio.data.entity.SettingsDTO

interface SettingsMapper {
    fun toSettingsDTO(input: SettingsDAO): SettingsDTO
    fun toSettingsDAO(input: SettingsDTO): SettingsDAO
}
