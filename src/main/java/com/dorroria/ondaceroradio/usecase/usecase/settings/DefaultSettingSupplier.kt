package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import java.util.concurrent.Callable

/**
 * The value of a setting just created: disabled, as createSetting stores it.
 */
internal class DefaultSettingSupplier(private val setting: SettingsEnum) : Callable<SettingsBO> {
    override fun call(): SettingsBO = SettingsBO(setting.name, false)
}
