package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.StationDTO
import io.reactivex.Single

interface StationDataSourceCloud {
    /**
     * latitude and longitude may be null, but url may not.
     */
    fun fetchStations(url:String, latitude:String?, longitude:String?): Single<List<StationDTO>>
}
