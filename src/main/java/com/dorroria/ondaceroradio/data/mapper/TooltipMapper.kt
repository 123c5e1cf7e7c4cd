/*
 * Contract for converting tooltip-screen records both ways between the stored row and its transfer
 * object.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.tooltips.TooltipScreenDAO
import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO

interface TooltipMapper {
    fun toDto(input: TooltipScreenDAO): TooltipScreenDTO
    fun toDao(input: TooltipScreenDTO): TooltipScreenDAO
}
