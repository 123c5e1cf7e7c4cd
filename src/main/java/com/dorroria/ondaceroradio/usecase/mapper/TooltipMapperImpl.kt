/*
 * Converts tooltip records both ways by copying the same three fields unchanged, so a round trip
 * keeps every value.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import com.dorroria.ondaceroradio.usecase.entity.TooltipScreenBO

class TooltipMapperImpl : TooltipMapper {

    override fun toTooltipScreenBO(input: TooltipScreenDTO): TooltipScreenBO =
        TooltipScreenBO(
            hasBeenShown = input.hasBeenShown,
            userName = input.userName,
            tooltipScreenId = input.tooltipScreenId
        )

    /**
     * This mirrors toTooltipScreenBO, so any field added to one should be added to the other.
     */
    override fun toTooltipScreenDTO(input: TooltipScreenBO): TooltipScreenDTO =
        TooltipScreenDTO(
            hasBeenShown = input.hasBeenShown,
            userName = input.userName,
            tooltipScreenId = input.tooltipScreenId
        )
}
