/*
 * Implements the property reads by delegating each to PropertyApi without transforming the result.
 * Three reads forward a caller-supplied url; the other four pass a hard-coded address that is the
 * same find endpoint every time and differs only in its key query value. Method names don't always
 * match the api call, for example getConvivaProperties calls getConvivaEnabled.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.PropertyApi

import com.dorroria.ondaceroradio.data.entity.ConvivaPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.CoverPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.FreewheelPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.OnDemandPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.ProgrammationGridPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.StationsPropertiesDTO
import com.dorroria.ondaceroradio.data.entity.SuperHighlightsPropertiesDTO
import io.reactivex.Single

class PropertyDataSourceCloudImpl constructor(val api:PropertyApi) : PropertyDataSourceCloud {

    /**
     * No check or rewriting is applied to convivaEnabledUrl; the Freewheel and super-highlights
     * reads follow the same pattern.
     */
    override fun getConvivaProperties(convivaEnabledUrl:String): Single<ConvivaPropertiesDTO> {
        return api.getConvivaEnabled(convivaEnabledUrl)
    }

    override fun getFreewheelProperties(freewheelEnabledUrl:String): Single<FreewheelPropertiesDTO> {
        return api.getFreewheelEnabled(freewheelEnabledUrl)
    }

    /**
     * Only the key value distinguishes this request from the grid, stations and cover ones below;
     * editing the shared part means editing all four.
     */
    override fun getOnDemandProperties(): Single<OnDemandPropertiesDTO> {
        return api.getOnDemand("https://properties.media.example/properties/v1/find/radio-properties?key=onDemand")
    }

    override fun getProgrammationGridProperties(): Single<ProgrammationGridPropertiesDTO> {
        return api.getProgrammationGrid("https://properties.media.example/properties/v1/find/radio-properties?key=programmation")
    }

    override fun getStationsProperties(): Single<StationsPropertiesDTO> {
        return api.getStationsProperty("https://properties.media.example/properties/v1/find/radio-properties?key=stations")
    }

    override fun getCoverProperties(): Single<CoverPropertiesDTO> {
        return api.getCover("https://properties.media.example/properties/v1/find/radio-properties?key=cover")
    }

    override fun getSuperHighlightsProperties(superHighlightsUrl: String): Single<SuperHighlightsPropertiesDTO> {
        return api.getSuperHighlights(superHighlightsUrl)
    }
}
