/*
 * Implements SaveTooltipUseCase with the same three private dependencies as the screen-tooltip
 * reader: tooltip repository, logged-user use case and tooltip mapper, and declares no behaviour
 * of its own.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.data.repository.TooltipRepository
import com.dorroria.ondaceroradio.usecase.mapper.TooltipMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase

class SaveTooltipUseCaseImpl(
    private val tooltipRepository: TooltipRepository,
    private val getLoggedUserUseCase: GetLoggedUserUseCase,
    private val tooltipMapper: TooltipMapper
) : SaveTooltipUseCase
