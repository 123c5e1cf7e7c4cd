package com.dorroria.ondaceroradio.usecase.usecase.station

/**
 * UseCase to get the detail of a station. Nothing calls a member of it yet, so it declares none.
 */
interface GetStationDetailUseCase
