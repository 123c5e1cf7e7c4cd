/*
 * Declares the local contract for persisting a tooltip screen, given in DTO form, as a
 * Completable.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import io.reactivex.Completable

interface TooltipDataSourceLocal {

    fun saveTooltipScreen(tooltipScreen: TooltipScreenDTO): Completable

}
