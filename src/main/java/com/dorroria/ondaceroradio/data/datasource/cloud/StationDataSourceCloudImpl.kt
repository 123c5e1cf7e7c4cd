/*
 * Fetches the station list by passing url, latitude and longitude straight to
 * PropertyApi.getStations; null coordinates are forwarded as they are, not replaced.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.data.network.PropertyApi

import io.reactivex.Single

class StationDataSourceCloudImpl constructor(private val api:PropertyApi): StationDataSourceCloud {
    override fun fetchStations(url:String, latitude:String?, longitude:String?): Single<List<StationDTO>> {
        return api.getStations(url, latitude, longitude)
    }
}
