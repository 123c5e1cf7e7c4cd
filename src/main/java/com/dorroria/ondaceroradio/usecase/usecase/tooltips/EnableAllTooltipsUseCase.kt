package com.dorroria.ondaceroradio.usecase.usecase.tooltips

/**
 * UseCase to enable all tooltips.
 */
interface EnableAllTooltipsUseCase
