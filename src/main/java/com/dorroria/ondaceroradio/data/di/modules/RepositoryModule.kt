/*
 * Registers the data layer's repositories with Koin, each as a single bound only to its interface
 * type, so callers must ask for the interface and never for the Impl class. Every get() argument
 * is resolved by the type of the matching constructor parameter, from whatever other modules are
 * loaded with this one. A type with no definition fails only when that repository is first
 * requested, not when the module loads. Singles are built lazily on first request and then shared,
 * so any state a repository keeps lives as long as the Koin container.
 */
package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.repository.AdvertisingIdRepository
import com.dorroria.ondaceroradio.data.repository.AdvertisingIdRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.AudioProgressRepository
import com.dorroria.ondaceroradio.data.repository.AudioProgressRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.AudioRepository
import com.dorroria.ondaceroradio.data.repository.AudioRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.CheckUrlRepository
import com.dorroria.ondaceroradio.data.repository.CheckUrlRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.FavoritesRepository
import com.dorroria.ondaceroradio.data.repository.FavoritesRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.LiveRepository
import com.dorroria.ondaceroradio.data.repository.LiveRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.data.repository.LoggedUserRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.MetricsRepository
import com.dorroria.ondaceroradio.data.repository.MetricsRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.NewsRepository
import com.dorroria.ondaceroradio.data.repository.NewsRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.PlaylistRepository
import com.dorroria.ondaceroradio.data.repository.PlaylistRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.data.repository.ProgramRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.data.repository.PropertyRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.RatingEventRepository
import com.dorroria.ondaceroradio.data.repository.RatingEventRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.SearchRepository
import com.dorroria.ondaceroradio.data.repository.SearchRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import com.dorroria.ondaceroradio.data.repository.SelectedStationRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.SettingsRepository
import com.dorroria.ondaceroradio.data.repository.SettingsRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.StationRepository
import com.dorroria.ondaceroradio.data.repository.StationRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.TooltipRepository
import com.dorroria.ondaceroradio.data.repository.TooltipRepositoryImpl
import com.dorroria.ondaceroradio.data.repository.UsersRepository
import com.dorroria.ondaceroradio.data.repository.UsersRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The repositories, each bound to its interface.
 */
val repositoryModule = module {
    // The only repository here that needs the Android context; androidContext() works only when
    // Koin was started with androidContext(...), otherwise resolving this definition throws.
    single<AdvertisingIdRepository> { AdvertisingIdRepositoryImpl(androidContext(), get()) }
    // Koin matches each get() by the constructor parameter it fills, so reordering or retyping the
    // Impl's parameters needs no change here, as long as each type stays defined in a loaded
    // module.
    single<AudioProgressRepository> { AudioProgressRepositoryImpl(get(), get()) }
    single<AudioRepository> { AudioRepositoryImpl(get(), get()) }
    // Definitions with one get() and those with two differ only in the Impl constructors; adding a
    // parameter to an Impl means adding a get() on its line.
    single<CheckUrlRepository> { CheckUrlRepositoryImpl(get()) }
    single<FavoritesRepository> { FavoritesRepositoryImpl(get(), get()) }
    single<LiveRepository> { LiveRepositoryImpl(get(), get()) }
    single<LoggedUserRepository> { LoggedUserRepositoryImpl(get(), get()) }
    single<MetricsRepository> { MetricsRepositoryImpl(get()) }
    single<NewsRepository> { NewsRepositoryImpl(get()) }
    single<PlaylistRepository> { PlaylistRepositoryImpl(get(), get()) }
    single<ProgramRepository> { ProgramRepositoryImpl(get()) }
    single<PropertyRepository> { PropertyRepositoryImpl(get()) }
    single<RatingEventRepository> { RatingEventRepositoryImpl(get(), get()) }
    single<SearchRepository> { SearchRepositoryImpl(get()) }
    single<SelectedStationRepository> { SelectedStationRepositoryImpl(get(), get()) }
    single<SettingsRepository> { SettingsRepositoryImpl(get(), get()) }
    single<StationRepository> { StationRepositoryImpl(get()) }
    single<TooltipRepository> { TooltipRepositoryImpl(get()) }
    single<UsersRepository> { UsersRepositoryImpl(get(), get()) }
}
