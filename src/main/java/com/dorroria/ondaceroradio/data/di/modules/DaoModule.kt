package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.db.AppDatabase
import org.koin.dsl.module

/**
 * The database's DAOs.
 */
val daoModule = module {
    single { get<AppDatabase>().userApiDB() }
    single { get<AppDatabase>().loggedUserApiDB() }
    single { get<AppDatabase>().settingsApiDB() }
    single { get<AppDatabase>().favoriteApiDB() }
    single { get<AppDatabase>().playlistItemApiDB() }
    single { get<AppDatabase>().selectedStationApiDB() }
    single { get<AppDatabase>().tooltipScreenApiDB() }
    single { get<AppDatabase>().audioProgressApiDB() }
    single { get<AppDatabase>().metricsApiDB() }
    single { get<AppDatabase>().ratingEventApiDB() }
}
