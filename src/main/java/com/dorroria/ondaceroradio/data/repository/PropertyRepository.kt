package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.ConvivaPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.CoverPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.FreewheelPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.OnDemandPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.ProgrammationGridPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.StationsPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.SuperHighlightsPropertiesDTO
import io.reactivex.Single

/**
 * Property repository interface that involve the necessary methods for manage the different data sources.
 */
interface PropertyRepository {

    /**
     * Gets the convivaProperties with the given url
     */
    fun getConvivaProperty(convivaEnabledUrl: String): Single<ConvivaPropertiesDTO>

    /**
     * Gets the freewheel properties with the given url
     */
    fun getFreewheelProperty(freewheelEnabledUrl: String): Single<FreewheelPropertiesDTO>

    /**
     * Gets the OnDemand Properties
     */
    fun getOnDemandProperty(): Single<OnDemandPropertiesDTO>

    /**
     * Gets the ProgrammationGrid Properties.
     */
    fun getProgrammationProperty(): Single<ProgrammationGridPropertiesDTO>

    /**
     * Gets the Stations Properties.
     */
    fun getStationsProperty(): Single<StationsPropertiesDTO>

    /**
     * Gets the SuperHighlights Properties.
     */
    fun getSuperHighlightsProperty(superHighlightsUrl: String): Single<SuperHighlightsPropertiesDTO>

    /**
     * Gets the Cover Properties.
     */
    fun getCoverProperty(): Single<CoverPropertiesDTO>
}
