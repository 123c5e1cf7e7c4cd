package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.PropertyApi

import io.reactivex.Single

/**
 * Four getters use fixed endpoints that differ only in the key query value. The other three pass
 * the caller's url unchanged.
 */
class PropertyDataSourceCloudImpl constructor(val api:PropertyApi) : PropertyDataSourceCloud {

    override fun getConvivaProperties(convivaEnabledUrl:String): Single<*> {
        return api.getConvivaEnabled(convivaEnabledUrl)
    }

    override fun getFreewheelProperties(freewheelEnabledUrl:String): Single<*> {
        return api.getFreewheelEnabled(freewheelEnabledUrl)
    }

    override fun getOnDemandProperties(): Single<*> {
        // The same base address is repeated in four getters, so a host change means editing all
        // four.
        return api.getOnDemand("https://properties.media.example/properties/v1/find/radio-properties?key=onDemand")
    }

    override fun getProgrammationGridProperties(): Single<*> {
        return api.getProgrammationGrid("https://properties.media.example/properties/v1/find/radio-properties?key=programmation")
    }

    override fun getStationsProperties(): Single<*> {
        return api.getStationsProperty("https://properties.media.example/properties/v1/find/radio-properties?key=stations")
    }

    override fun getCoverProperties(): Single<*> {
        return api.getCover("https://properties.media.example/properties/v1/find/radio-properties?key=cover")
    }

    override fun getSuperHighlightsProperties(superHighlightsUrl: String): Single<*> {
        return api.getSuperHighlights(superHighlightsUrl)
    }
}
