package com.dorroria.ondaceroradio.usecase.usecase.station

/**
 * UseCase to check whether a station is the selected one. Nothing calls a member of it yet, so it declares none.
 */
interface CheckStationIsSelectedUseCase
