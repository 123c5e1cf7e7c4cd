/*
 * Declares creation of one setting, returned as a Completable carrying no value.
 */
package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import io.reactivex.Completable

interface CreateSettingUseCase {
fun createSetting(setting : SettingsEnum) : Completable
}
