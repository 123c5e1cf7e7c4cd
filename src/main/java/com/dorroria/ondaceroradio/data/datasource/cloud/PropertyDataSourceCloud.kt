/*
 * Declares the remote reads of app configuration properties, each returning a Single of its DTO.
 * Conviva, Freewheel and super-highlights take their endpoint from the caller, while on-demand,
 * programming grid, stations and cover take no argument, so the implementation chooses their
 * address.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.ConvivaPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.CoverPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.FreewheelPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.OnDemandPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.ProgrammationGridPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.StationsPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.SuperHighlightsPropertiesDTO
import io.reactivex.Single

interface PropertyDataSourceCloud {
    /**
     * Callers own this endpoint; the implementation adds nothing to it.
     */
    fun getConvivaProperties(convivaEnabledUrl:String):Single<ConvivaPropertiesDTO>
    fun getFreewheelProperties(freewheelEnabledUrl:String):Single<FreewheelPropertiesDTO>
    fun getOnDemandProperties():Single<OnDemandPropertiesDTO>
    fun getProgrammationGridProperties():Single<ProgrammationGridPropertiesDTO>
    fun getStationsProperties():Single<StationsPropertiesDTO>
    fun getCoverProperties():Single<CoverPropertiesDTO>
    fun getSuperHighlightsProperties(superHighlightsUrl: String):Single<SuperHighlightsPropertiesDTO>
}
