/*
 * Serves a station's live program directly from BaseApi, with no caching or fallback.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import com.dorroria.ondaceroradio.data.network.BaseApi

import io.reactivex.Single

import timber.log.Timber

class LiveDataSourceCloudImpl constructor(private val api: BaseApi): LiveDataSourceCloud {

    override fun getLiveDto(stationId: String): Single<SmartProgramDTO> {
        // Logs when getLiveDto is called, before anyone subscribes to the returned Single.
        Timber.d("LiveDTO obtained from *API*")
        return api.getLive(stationId)
    }
}
