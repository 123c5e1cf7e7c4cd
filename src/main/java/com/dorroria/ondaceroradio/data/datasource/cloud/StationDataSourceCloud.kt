package com.dorroria.ondaceroradio.data.datasource.cloud

import io.reactivex.Single

interface StationDataSourceCloud {
    /**
     * locationSlug and depthType may be null, but url may not.
     */
    fun fetchStations(url:String, locationSlug:String?, depthType:String?): Single<*>
}
