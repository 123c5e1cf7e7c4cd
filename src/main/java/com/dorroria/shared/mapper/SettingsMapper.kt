/*
 * Copies a setting's name and its enabled flag into the view object's name and value.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.shared.entity.SettingsVO

interface SettingsMapper {
    fun map(input: SettingsBO): SettingsVO
}

internal class SettingsMapperImpl : SettingsMapper {
    override fun map(input: SettingsBO): SettingsVO = SettingsVO(input.name, input.enabled)
}
