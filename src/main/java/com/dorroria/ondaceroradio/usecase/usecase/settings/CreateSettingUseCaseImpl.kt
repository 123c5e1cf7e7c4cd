/*
 * Stores a new setting for the logged-in user by building a SettingsBO from the enum's name, a
 * false flag and that username, mapping it and handing it to SettingsRepository.
 * FindSettingLoggedUserLambda calls it when a lookup finds nothing stored.
 */
package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.data.repository.SettingsRepository
import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.mapper.SettingsMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import io.reactivex.Completable

class CreateSettingUseCaseImpl(
    private val settingsRepository: SettingsRepository,
    private val settingsMapper: SettingsMapper,
    private val getLoggedUserUseCase: GetLoggedUserUseCase
) : CreateSettingUseCase {

    override fun createSetting(setting: SettingsEnum): Completable {
        // New settings are stored as disabled
        val enabled = false
        // The repository call runs only after getLoggedUser emits a user; an error from that
        // lookup ends the Completable instead.
        return getLoggedUserUseCase.getLoggedUser("NO_USER_LOGIN_USERNAME").flatMapCompletable { user: LoggedUserBO ->
            settingsRepository.createSetting(
                settingsMapper.mapToDataObject(SettingsBO(setting.name, enabled, user.username))
            )
        }
    }
}
