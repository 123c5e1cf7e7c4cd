package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import io.reactivex.Observable

interface LiveFirestoreDataSourceCloud {
    /**
     * Emits the live document [stationId] of [collection] each time it changes.
     */
    fun getLive(stationId: String, collection: String): Observable<SmartProgramDTO>
}
