/*
 * Saves a setting's enabled flag for the logged user. The user is resolved, then a SettingsBO with
 * the enum name, the flag and the username is built, mapped to a data object and written through
 * the repository.
 */
package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.data.repository.SettingsRepository
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.mapper.SettingsMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import io.reactivex.Completable

/**
 * The write starts only after the user lookup succeeds, and the returned Completable finishes or
 * fails with updateSetting; a failed user lookup fails it without writing anything.
 */
class UpdateSettingUseCaseImpl(
    private val settingsRepository: SettingsRepository,
    private val settingsMapper: SettingsMapper,
    private val getLoggedUserUseCase: GetLoggedUserUseCase
) : UpdateSettingUseCase {

    /**
     * Stored under the same name-and-username key that createSetting and findSetting use.
     */
    override fun saveSetting(setting: SettingsEnum, enabled: Boolean): Completable =
        getLoggedUserUseCase.getLoggedUser("NO_USER_LOGIN_USERNAME").flatMapCompletable { user ->
            settingsRepository.updateSetting(settingsMapper.mapToDataObject(SettingsBO(setting.name, enabled, user.username)))
        }
}
