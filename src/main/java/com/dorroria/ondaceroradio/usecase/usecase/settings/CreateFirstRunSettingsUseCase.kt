package com.dorroria.ondaceroradio.usecase.usecase.settings

/**
 * UseCase to create the settings of the first run. Nothing calls a member of it yet, so it declares none.
 */
interface CreateFirstRunSettingsUseCase
