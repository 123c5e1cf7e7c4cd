/*
 * Streams a station's live programme data for a station id and a collection, as an Observable.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import io.reactivex.Observable

interface LiveRepository {
    fun getLive(stationId: String, collection: String): Observable<SmartProgramDTO>
}
