package com.dorroria.ondaceroradio.usecase.usecase.settings

import com.dorroria.ondaceroradio.data.repository.SettingsRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetAllSettingsUseCaseImpl(private val settingsRepository: SettingsRepository) : GetAllSettingsUseCase
