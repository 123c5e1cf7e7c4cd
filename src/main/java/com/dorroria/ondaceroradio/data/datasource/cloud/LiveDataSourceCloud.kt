/*
 * Contract for fetching one station's live program as an Rx Single.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import io.reactivex.Single

interface LiveDataSourceCloud {
    fun getLiveDto(stationId: String): Single<SmartProgramDTO>
}
