package com.dorroria.ondaceroradio.data.datasource.cloud

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import app.callbacks.DeferredCallAction

import io.reactivex.Observable

class LiveFirestoreDataSourceCloudImpl constructor(private val firestore: FirebaseFirestore, private val firebaseAuth: FirebaseAuth,) : LiveFirestoreDataSourceCloud {
    override fun observeLive(stationId: String, collection: String): Observable<*> {
        // Nothing runs until subscription. DeferredCallAction takes collection before stationId,
        // the reverse of this method's parameters.
        return Observable.create(DeferredCallAction(this, collection, stationId))
    }

    companion object
}
