package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.StationDTO
import io.reactivex.Single

interface StationDataSourceCloud {
    /**
     * locationSlug and depthType may be null, but url may not.
     */
    fun fetchStations(url:String, locationSlug:String?, depthType:String?): Single<List<StationDTO>>
}
