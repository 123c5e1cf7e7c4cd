/*
 * An Rx Action that logs at debug level which setting was updated and the value it was set to.
 */
package com.quatabex.melodiafm.ui.settings

import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import io.reactivex.functions.Action
import timber.log.Timber

class SettingUpdateLogAction(private val settingEnum: SettingsEnum, private val enabled: Boolean):Action {
    override fun run() {
        Timber.d("Setting ${settingEnum.name} Updated to $enabled")
    }
}
