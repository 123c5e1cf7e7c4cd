/*
 * Retrofit endpoints, relative to the client's base URL, for resolving a navigation href within a
 * site and for fetching a station's live data, each as a one-shot RxJava Single.
 */
package com.dorroria.ondaceroradio.data.network

import com.dorroria.ondaceroradio.data.entity.LiveDTO
import com.dorroria.ondaceroradio.data.entity.NavigationHrefDTO
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface BaseApi {

    @GET("cmsradios/v1/url")
    fun getNavigationHref(@Query("href") url: String, @Query("siteId") siteId: String): Single<NavigationHrefDTO>

    @GET("cmsradios/v1/live")
    fun getLive(@Query("stationId") stationId: String): Single<LiveDTO>
}
