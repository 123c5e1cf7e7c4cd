package com.dorroria.ondaceroradio.usecase.usecase.tooltips

/**
 * UseCase to disable all tooltips.
 */
interface DisableAllTooltipsUseCase
