package com.dorroria.ondaceroradio.usecase.usecase.station

import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetStationDetailUseCaseImpl(private val repository: SelectedStationRepository) : GetStationDetailUseCase
