/*
 * Retrofit service whose calls all take their address through @Url, so callers supply a full or
 * relative endpoint at run time. It fetches stations, on-demand and cover properties, highlights,
 * two feature flags and the programming grid, each as an RxJava Single.
 */
package com.dorroria.ondaceroradio.data.network

import com.dorroria.ondaceroradio.data.entity.PropertyCoverDTO
import com.dorroria.ondaceroradio.data.entity.PropertyDTO
import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.data.entity.SuperHighlightDTO
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface PropertyApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so null latitude and longitude
     * request the stations without any location.
     */
    @GET
    fun getStations(@Url stationsUrl: String, @Query("lat") latitude: String?, @Query("lon") longitude: String?): Single<List<StationDTO>>

    @GET
    fun getStationsProperty(@Url stationsUrl: String): Single<PropertyDTO>

    @GET
    fun getOnDemand(@Url onDemandUrl: String): Single<List<PropertyDTO>>

    @GET
    fun getCover(@Url coverUrl: String): Single<PropertyCoverDTO>

    @GET
    fun getSuperHighlights(@Url superHighlightsUrl: String): Single<List<SuperHighlightDTO>>

    /**
     * The body is parsed straight into a Boolean, so this endpoint and the next one must answer
     * with a bare true or false.
     */
    @GET
    fun getFreewheelEnabled(@Url freewheelEnabledUrl: String): Single<Boolean>

    @GET
    fun getConvivaEnabled(@Url convivaEnabledUrl: String): Single<Boolean>

    @GET
    fun getProgrammationGrid(@Url programmationGridPropertyUrl: String): Single<PropertyDTO>
}
