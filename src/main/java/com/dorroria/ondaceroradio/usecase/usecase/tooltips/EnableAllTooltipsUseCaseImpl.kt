/*
 * Implements EnableAllTooltipsUseCase, keeping the screen-tooltip reader and tooltip saver use
 * cases it is given.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

class EnableAllTooltipsUseCaseImpl(
    private val getScreenTooltipUseCase: GetScreenTooltipUseCase,
    private val saveTooltipUseCase: SaveTooltipUseCase
) : EnableAllTooltipsUseCase
