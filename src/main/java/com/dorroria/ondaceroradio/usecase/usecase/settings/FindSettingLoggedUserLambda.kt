package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import io.reactivex.Single

/**
 * Reads the repository, mapper and create use case through the use case's members, so those
 * members must stay visible inside this module.
 */
internal class FindSettingLoggedUserLambda(
private val useCase : FindSettingUseCaseImpl,
private val setting : SettingsEnum
) : (LoggedUserBO) -> Single<SettingsBO> {

    override fun invoke(user: LoggedUserBO): Single<SettingsBO> {
        // Uses the same name-and-username key that createSetting stores under.
        // When the setting is not stored yet, create it and emit a default value
        return useCase.settingsRepository.findSetting(setting.name, user.username).map(useCase.settingsMapper::mapToBusinessObject)
            .switchIfEmpty(useCase.createSettingUseCase.createSetting(setting).toSingle(DefaultSettingSupplier(setting)))
    }
}
