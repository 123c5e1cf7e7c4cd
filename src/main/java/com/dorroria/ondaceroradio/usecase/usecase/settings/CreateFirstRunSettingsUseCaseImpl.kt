package com.dorroria.ondaceroradio.usecase.usecase.settings

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class CreateFirstRunSettingsUseCaseImpl(private val createSettingUseCase: CreateSettingUseCase) : CreateFirstRunSettingsUseCase
