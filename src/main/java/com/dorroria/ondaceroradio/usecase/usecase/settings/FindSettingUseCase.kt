package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import io.reactivex.Single

/**
 * UseCase to get a setting of the logged user, created disabled when not stored yet.
 */
interface FindSettingUseCase {
    fun findSetting(setting: SettingsEnum): Single<SettingsBO>
}
