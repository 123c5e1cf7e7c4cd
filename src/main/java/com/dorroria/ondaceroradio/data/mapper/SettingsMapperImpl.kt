/*
 * Copies name, enabled and userName unchanged in both directions, so a setting mapped to a row and
 * back keeps the same values.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.settings.SettingsDAO
import com.dorroria.ondaceroradio.data.entity.SettingsDTO

class SettingsMapperImpl : SettingsMapper {
    override fun toSettingsDTO(input: SettingsDAO): SettingsDTO =
        SettingsDTO(name = input.name, enabled = input.enabled, userName = input.userName)

    override fun toSettingsDAO(input: SettingsDTO): SettingsDAO =
        SettingsDAO(name = input.name, enabled = input.enabled, userName = input.userName)
}
