package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import io.reactivex.Completable

/**
 * UseCase to change a setting of the logged user.
 */
interface UpdateSettingUseCase {
    fun saveSetting(setting: SettingsEnum, enabled: Boolean): Completable
}
