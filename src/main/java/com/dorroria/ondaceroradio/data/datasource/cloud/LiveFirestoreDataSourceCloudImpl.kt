/*
 * Exposes a station's live program from Firestore as an Observable, handing the work to
 * DeferredCallAction.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import app.callbacks.DeferredCallAction
import com.dorroria.ondaceroradio.data.entity.SmartProgramDTO

import io.reactivex.Observable

class LiveFirestoreDataSourceCloudImpl constructor(val firestore: FirebaseFirestore, val auth: FirebaseAuth) : LiveFirestoreDataSourceCloud {
    override fun getLive(stationId: String, collection: String): Observable<SmartProgramDTO> {
        // Observable.create runs DeferredCallAction for each subscriber; note collection is passed
        // before stationId.
        return Observable.create(DeferredCallAction(this, collection, stationId))
    }
}
