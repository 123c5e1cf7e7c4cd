package com.dorroria.ondaceroradio.data.datasource.cloud

import io.reactivex.Single

interface LiveDataSourceCloud {
    /**
     * The element type is unspecified, so callers must cast the emitted value.
     */
    fun getLiveDto(stationId: String): Single<*>
}
