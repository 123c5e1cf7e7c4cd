package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.LiveFirestoreDataSourceCloudImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.koin.dsl.module

/**
 * Firestore, where the live signal is read, the anonymous sign-in it needs, and the data source on them.
 */
val firestoreModule = module {
    single { FirebaseFirestore.getInstance() }
    single { FirebaseAuth.getInstance() }
    single<LiveFirestoreDataSourceCloud> { LiveFirestoreDataSourceCloudImpl(get(), get()) }
}
