package com.dorroria.ondaceroradio.usecase.usecase.settings

/**
 * UseCase to get all settings. Nothing calls a member of it yet, so it declares none.
 */
interface GetAllSettingsUseCase
