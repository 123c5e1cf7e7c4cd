/*
 * Declares conversion in both directions between the tooltip data object and its business object,
 * neither nullable.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import com.dorroria.ondaceroradio.usecase.entity.TooltipScreenBO

interface TooltipMapper {

    fun toTooltipScreenBO(input: TooltipScreenDTO) : TooltipScreenBO

    fun toTooltipScreenDTO(input: TooltipScreenBO) : TooltipScreenDTO
}
