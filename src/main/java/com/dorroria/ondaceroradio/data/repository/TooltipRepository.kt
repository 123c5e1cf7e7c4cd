package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import io.reactivex.Completable

/**
 * Tooltip repository interface that involves the necessary methods for manage the different data sources.
 */
interface TooltipRepository {
    /**
     * Invoked to save the given [TooltipScreenDTO] calling the data source implementation.
     */
    fun saveTooltip(tooltipScreen: TooltipScreenDTO): Completable
}
