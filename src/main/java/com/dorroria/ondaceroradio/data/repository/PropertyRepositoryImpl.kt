/*
 * Serves each property lookup of PropertyRepository by handing it straight to the cloud property
 * data source, one method per property type. Nothing is cached, mapped or caught here, so whatever
 * the data source's Single emits or fails with reaches subscribers unchanged.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.PropertyDataSourceCloud
import com.dorroria.ondaceroradio.data.entity.ConvivaPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.CoverPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.FreewheelPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.OnDemandPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.ProgrammationGridPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.StationsPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.SuperHighlightsPropertiesDTO
import io.reactivex.Single

/**
 * Property repository implementation.
 *
 * @param propertyDataSourceCloud The PropertyDataSourceCloud which gives access to the property data source.
 */
class PropertyRepositoryImpl(
    private val propertyDataSourceCloud: PropertyDataSourceCloud
) : PropertyRepository {

    /**
     * Forwards convivaEnabledUrl as is, with no check for empty values.
     */
    override fun getConvivaProperty(convivaEnabledUrl: String): Single<ConvivaPropertiesDTO> =
        propertyDataSourceCloud.getConvivaProperties(convivaEnabledUrl)

    /**
     * Works the same way as the Conviva lookup, keyed by freewheelEnabledUrl.
     */
    override fun getFreewheelProperty(freewheelEnabledUrl: String): Single<FreewheelPropertiesDTO> =
        propertyDataSourceCloud.getFreewheelProperties(freewheelEnabledUrl)

    /**
     * Takes no url, so the data source alone decides where the OnDemand properties are read from.
     */
    override fun getOnDemandProperty(): Single<OnDemandPropertiesDTO> =
        propertyDataSourceCloud.getOnDemandProperties()

    /**
     * The repository method is named for programmation, while the data source call it maps to is
     * named for the programmation grid.
     */
    override fun getProgrammationProperty(): Single<ProgrammationGridPropertiesDTO> =
        propertyDataSourceCloud.getProgrammationGridProperties()

    /**
     * Returns the data source's stations properties Single without mapping it.
     */
    override fun getStationsProperty(): Single<StationsPropertiesDTO> =
        propertyDataSourceCloud.getStationsProperties()

    /**
     * The superHighlightsUrl string is forwarded untouched, with no check for empty values.
     */
    override fun getSuperHighlightsProperty(superHighlightsUrl: String): Single<SuperHighlightsPropertiesDTO> =
        propertyDataSourceCloud.getSuperHighlightsProperties(superHighlightsUrl)

    /**
     * Cover properties need no argument and pass through unchanged.
     */
    override fun getCoverProperty(): Single<CoverPropertiesDTO> =
        propertyDataSourceCloud.getCoverProperties()
}
