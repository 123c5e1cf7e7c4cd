package com.dorroria.ondaceroradio.usecase

import com.dorroria.ondaceroradio.data.di.modules.ApiModule
import com.dorroria.ondaceroradio.data.di.modules.DbModule
import com.dorroria.ondaceroradio.data.di.modules.MapperModule
import com.dorroria.ondaceroradio.data.di.modules.daoModule
import com.dorroria.ondaceroradio.data.di.modules.dataSourceModule
import com.dorroria.ondaceroradio.data.di.modules.defaultInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.httpClientInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.networkModule
import com.dorroria.ondaceroradio.data.di.modules.repositoryModule
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseMapperModule
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseModule
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * Starts Koin with the use-case and data modules as MelodiaFmApplication loads them (the
 * interceptor of Melodia FM included); the shared and app modules are not needed below them, and
 * firestoreModule (the live signal) joins the build with the app.
 */
fun startUseCaseKoin() {
    stopKoin()
    startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(useCaseMapperModule, useCaseModule)
        modules(
            MapperModule().module, ApiModule().module, daoModule, dataSourceModule, networkModule,
            repositoryModule, defaultInterceptorModule, DbModule("melodiafm_database.db").module,
            httpClientInterceptorModule
        )
    }
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

/**
 * Room refuses the main thread, where Robolectric runs the test: the work runs on io.
 */
fun <T : Any> Single<T>.await(): T = subscribeOn(Schedulers.io()).blockingGet()

fun Completable.await() = subscribeOn(Schedulers.io()).blockingAwait()
