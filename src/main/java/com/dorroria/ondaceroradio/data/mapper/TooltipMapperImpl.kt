/*
 * Copies the same three tooltip-screen values, the shown flag, the user name and the screen id,
 * between row and transfer object in either direction. Because nothing is renamed or dropped,
 * toDao(toDto(row)) carries those three values back unchanged.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.tooltips.TooltipScreenDAO
import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO

class TooltipMapperImpl : TooltipMapper {
    override fun toDto(input: TooltipScreenDAO): TooltipScreenDTO =
        TooltipScreenDTO(
            hasBeenShown = input.hasBeenShown,
            userName = input.userName,
            tooltipScreenId = input.tooltipScreenId
        )

    override fun toDao(input: TooltipScreenDTO): TooltipScreenDAO =
        TooltipScreenDAO(
            hasBeenShown = input.hasBeenShown,
            userName = input.userName,
            tooltipScreenId = input.tooltipScreenId
        )

}
