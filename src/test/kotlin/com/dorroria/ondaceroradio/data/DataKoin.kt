/*
 * Holds helpers for data-layer tests. startDataKoin starts Koin with the data modules for the
 * Melodia FM variant and returns the instance; it must be stopped with stopKoin before another
 * start. The await extensions subscribe Rx sources on the io scheduler and block the calling
 * thread for the result.
 */
package com.dorroria.ondaceroradio.data

import android.app.Application
import com.dorroria.ondaceroradio.data.di.DataKoinModulesLoader
import com.dorroria.ondaceroradio.data.di.modules.ApiModule
import com.dorroria.ondaceroradio.data.di.modules.DbModule
import com.dorroria.ondaceroradio.data.di.modules.MapperModule
import com.dorroria.ondaceroradio.data.di.modules.daoModule
import com.dorroria.ondaceroradio.data.di.modules.dataSourceModule
import com.dorroria.ondaceroradio.data.di.modules.defaultInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.firestoreModule
import com.dorroria.ondaceroradio.data.di.modules.httpClientInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.networkModule
import com.dorroria.ondaceroradio.data.di.modules.ondaCeroInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.repositoryModule
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin

/**
 * Starts Koin with the data modules in the list and order of MelodiaFmApplication.
 */
fun startDataKoin(app: Application): Koin {
    // This is fixed to MELODIA_FM, so the when below always takes defaultInterceptorModule. The
    // when is an expression and needs a branch for every value.
    val appModule = DataKoinModulesLoader.AppModule.MELODIA_FM
    return startKoin {
        androidContext(app)
        modules(
            MapperModule().module,
            ApiModule().module,
            daoModule,
            dataSourceModule,
            networkModule,
            repositoryModule,
            when (appModule) {
                DataKoinModulesLoader.AppModule.ONDACERO -> ondaCeroInterceptorModule
                DataKoinModulesLoader.AppModule.EUROPA_FM -> defaultInterceptorModule
                DataKoinModulesLoader.AppModule.MELODIA_FM -> defaultInterceptorModule
            },
            DbModule("melodiafm_database.db").module,
            firestoreModule,
            httpClientInterceptorModule
        )
    }.koin
}

/**
 * Room refuses the main thread, where Robolectric runs the test: the work runs on io.
 */
fun <T : Any> Single<T>.await(): T = subscribeOn(Schedulers.io()).blockingGet()

/**
 * A Maybe that completes empty gives null, which the tests read as nothing stored.
 */
fun <T : Any> Maybe<T>.await(): T? = subscribeOn(Schedulers.io()).blockingGet()

/**
 * Blocks until the Completable ends; an error is rethrown on the calling thread.
 */
fun Completable.await() = subscribeOn(Schedulers.io()).blockingAwait()
