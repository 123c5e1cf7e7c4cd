/*
 * Saves tooltip screens by turning the DTO into its database form with TooltipMapper, then
 * inserting that through TooltipScreenApiDB.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.tooltips.TooltipScreenApiDB
import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import com.dorroria.ondaceroradio.data.mapper.TooltipMapper

class TooltipDataSourceLocalImpl(
    private val tooltipScreenApiDB: TooltipScreenApiDB,
    private val tooltipMapper: TooltipMapper
) : TooltipDataSourceLocal {

    /**
     * The mapping runs as soon as this method is called, before anything subscribes to the
     * returned Completable.
     */
    override fun saveTooltipScreen(tooltipScreen: TooltipScreenDTO) = tooltipScreenApiDB.insert(tooltipMapper.toDao(tooltipScreen))

}
