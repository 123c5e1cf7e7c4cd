/*
 * Finds a setting for the logged user. The user is resolved first, then
 * FindSettingLoggedUserLambda, given this use case and the setting, does the lookup with the
 * repository, mapper and create use case that it reads from here.
 */
package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.data.repository.SettingsRepository
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.mapper.SettingsMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import io.reactivex.Single

/**
 * The repository, the mapper and the create use case are read by [FindSettingLoggedUserLambda].
 */
class FindSettingUseCaseImpl(
    internal val settingsRepository: SettingsRepository,
    internal val settingsMapper: SettingsMapper,
    private val getLoggedUserUseCase: GetLoggedUserUseCase,
    internal val createSettingUseCase: CreateSettingUseCase
) : FindSettingUseCase {

    /**
     * A failed user lookup ends the chain before any setting is read. The lookup passes the same
     * createUserName as UpdateSettingUseCaseImpl and GetAllFavoritesUseCaseImpl.
     */
    override fun findSetting(setting: SettingsEnum): Single<SettingsBO> =
        getLoggedUserUseCase.getLoggedUser("NO_USER_LOGIN_USERNAME")
            .flatMap(FindSettingLoggedUserLambda(this, setting))
}
