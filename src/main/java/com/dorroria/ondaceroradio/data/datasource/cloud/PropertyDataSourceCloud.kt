package com.dorroria.ondaceroradio.data.datasource.cloud

import io.reactivex.Single

/**
 * Every getter returns a Single of unspecified type, which callers must cast.
 */
interface PropertyDataSourceCloud {
    fun getConvivaProperties(convivaEnabledUrl:String):Single<*>
    fun getFreewheelProperties(freewheelEnabledUrl:String):Single<*>
    fun getOnDemandProperties():Single<*>
    fun getProgrammationGridProperties():Single<*>
    fun getStationsProperties():Single<*>
    fun getCoverProperties():Single<*>
    fun getSuperHighlightsProperties(superHighlightsUrl: String):Single<*>
}
