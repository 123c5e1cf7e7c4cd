/*
 * Contract with no declared members, implemented by SaveTooltipUseCaseImpl in this package.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

interface SaveTooltipUseCase
