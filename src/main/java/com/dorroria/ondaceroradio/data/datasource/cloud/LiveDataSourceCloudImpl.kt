package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.BaseApi

import io.reactivex.Single

import timber.log.Timber

class LiveDataSourceCloudImpl constructor(private val api: BaseApi): LiveDataSourceCloud {

    override fun getLiveDto(stationId: String): Single<*> {
        // Logs once per call, then returns the api's Single as it is.
        Timber.a("LiveDTO obtained from *API*")
        return api.getLive(stationId)
    }
}
