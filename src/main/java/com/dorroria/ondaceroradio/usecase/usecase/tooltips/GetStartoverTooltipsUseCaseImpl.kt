package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.data.repository.PropertyRepository

/**
 * Holds what it needs to do its job; nothing calls a member of it yet.
 */
class GetStartoverTooltipsUseCaseImpl(private val propertyRepository: PropertyRepository) : GetStartoverTooltipsUseCase
