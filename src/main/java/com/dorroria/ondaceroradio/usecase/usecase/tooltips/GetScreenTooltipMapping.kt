/*
 * Turns data-layer tooltip screens into use-case objects, typed as a plain function so it can be
 * passed wherever a DTO-to-BO mapping is expected.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import com.dorroria.ondaceroradio.usecase.entity.TooltipScreenBO
import com.dorroria.ondaceroradio.usecase.mapper.TooltipMapper

/**
 * Maps a [TooltipScreenDTO] through the [TooltipMapper].
 */
private class GetScreenTooltipMapping(private val mapper: TooltipMapper) : (TooltipScreenDTO) -> TooltipScreenBO {
    /**
     * Does no work of its own: the result is whatever the mapper returns for this DTO.
     */
    override fun invoke(dto: TooltipScreenDTO): TooltipScreenBO {
        return mapper.toTooltipScreenBO(dto)
    }
}
