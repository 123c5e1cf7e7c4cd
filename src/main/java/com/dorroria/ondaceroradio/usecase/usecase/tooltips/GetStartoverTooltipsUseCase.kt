package com.dorroria.ondaceroradio.usecase.usecase.tooltips

/**
 * UseCase to get the start-over tooltips. Nothing calls a member of it yet, so it declares none.
 */
interface GetStartoverTooltipsUseCase
