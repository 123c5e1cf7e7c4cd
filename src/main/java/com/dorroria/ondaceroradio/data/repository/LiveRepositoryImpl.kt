/*
 * Streams live program data for a station, using Firestore as the main source and the HTTP live
 * endpoint to cover a Firestore failure.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloud
import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO
import com.dorroria.ondaceroradio.data.extension.log
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LiveRepositoryImpl(
    private val liveFirestoreDataSourceCloud: LiveFirestoreDataSourceCloud,
    private val liveDataSourceCloud: LiveDataSourceCloud
) : LiveRepository {

    override fun getLive(stationId: String, collection: String): Observable<SmartProgramDTO> =
        liveFirestoreDataSourceCloud.getLive(
            stationId = stationId,
            collection = collection).run {
            // On a Firestore error, emit the live data from the API and then subscribe to Firestore again
            onErrorResumeNext { error: Throwable ->
                log(error)
                // Inside run, this is the raw Firestore Observable, so concatWith resubscribes
                // only after the API result completes. That resubscription has no
                // onErrorResumeNext, so a second Firestore failure reaches the subscriber as an
                // error.
                liveDataSourceCloud.getLiveDto(stationId)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .concatWith(this)
            }
        }
}
