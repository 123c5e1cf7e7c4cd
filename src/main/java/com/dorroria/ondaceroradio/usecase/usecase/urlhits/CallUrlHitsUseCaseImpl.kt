package com.dorroria.ondaceroradio.usecase.usecase.urlhits

import com.dorroria.ondaceroradio.data.repository.PropertyRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class CallUrlHitsUseCaseImpl(private val propertyRepository: PropertyRepository) : CallUrlHitsUseCase
