package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.TooltipDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import io.reactivex.Completable

/**
 * Tooltip repository implementation.
 *
 * @param tooltipDataSourceLocal The [TooltipDataSourceLocal] implementation to call the data source methods.
 */
class TooltipRepositoryImpl(
    private val tooltipDataSourceLocal: TooltipDataSourceLocal
) : TooltipRepository {
    /**
     * Invoked to save the given [TooltipScreenDTO] calling the data source implementation.
     */
    override fun saveTooltip(tooltipScreen: TooltipScreenDTO): Completable =
        tooltipDataSourceLocal.saveTooltipScreen(tooltipScreen)
}
