/*
 * Declares the Koin modules of the use-case layer. useCaseModule takes all its definitions from
 * UseCaseModuleConfig. useCaseMapperModule registers one singleton of each mapper implementation,
 * which can be looked up both as its Impl class and as its interface. Koin creates a single on its
 * first request and hands that same instance to every later request, so each mapper is shared by
 * all its users. Two mappers get their collaborators from this module with get(), so a missing
 * binding shows up only when one of them is first built.
 */
package com.dorroria.ondaceroradio.usecase.di.modules

import com.dorroria.ondaceroradio.usecase.mapper.AdvertisingIdMapper
import com.dorroria.ondaceroradio.usecase.mapper.AdvertisingIdMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.AudioMapper
import com.dorroria.ondaceroradio.usecase.mapper.AudioMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.AudioProgressMapper
import com.dorroria.ondaceroradio.usecase.mapper.AudioProgressMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.BroadcastMapper
import com.dorroria.ondaceroradio.usecase.mapper.BroadcastMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.CheckUrlMapper
import com.dorroria.ondaceroradio.usecase.mapper.CheckUrlMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.ConvivaMapper
import com.dorroria.ondaceroradio.usecase.mapper.ConvivaMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.DateMapper
import com.dorroria.ondaceroradio.usecase.mapper.DateMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.FavoriteMapper
import com.dorroria.ondaceroradio.usecase.mapper.FavoriteMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.LiveMapper
import com.dorroria.ondaceroradio.usecase.mapper.LiveMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.LoggedUserMapper
import com.dorroria.ondaceroradio.usecase.mapper.LoggedUserMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapper
import com.dorroria.ondaceroradio.usecase.mapper.ProgramMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.PropertyCoverMapper
import com.dorroria.ondaceroradio.usecase.mapper.PropertyCoverMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.PropertyMapper
import com.dorroria.ondaceroradio.usecase.mapper.PropertyMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.PropertySearchMapper
import com.dorroria.ondaceroradio.usecase.mapper.PropertySearchMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.RatingConfigMapper
import com.dorroria.ondaceroradio.usecase.mapper.RatingConfigMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.RatingEventMapper
import com.dorroria.ondaceroradio.usecase.mapper.RatingEventMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.ScheduleMapper
import com.dorroria.ondaceroradio.usecase.mapper.ScheduleMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.SearchMapper
import com.dorroria.ondaceroradio.usecase.mapper.SearchMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.SearchResultMapper
import com.dorroria.ondaceroradio.usecase.mapper.SearchResultMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.SettingsMapper
import com.dorroria.ondaceroradio.usecase.mapper.SettingsMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.StationMapper
import com.dorroria.ondaceroradio.usecase.mapper.StationMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.SuperHighlightsMapper
import com.dorroria.ondaceroradio.usecase.mapper.SuperHighlightsMapperImpl
import com.dorroria.ondaceroradio.usecase.mapper.TooltipMapper
import com.dorroria.ondaceroradio.usecase.mapper.TooltipMapperImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The use cases, declared by [UseCaseModuleConfig].
 */
val useCaseModule = module(moduleDeclaration = UseCaseModuleConfig)

/**
 * The DTO to BO mappers of the use cases.
 */
val useCaseMapperModule = module {
    // single keeps one instance per Koin context; bind adds the interface as another type that
    // finds the same instance, so callers can inject AdvertisingIdMapper without naming the Impl.
    single { AdvertisingIdMapperImpl() } bind AdvertisingIdMapper::class
    single { AudioMapperImpl() } bind AudioMapper::class
    single { AudioProgressMapperImpl() } bind AudioProgressMapper::class
    // Each get() is resolved by the type of its parameter: DateMapper first, then ProgramMapper,
    // both bound in this module. The order of declarations does not matter, because lookup happens
    // when this singleton is first created.
    single { BroadcastMapperImpl(get(), get()) } bind BroadcastMapper::class
    single { CheckUrlMapperImpl() } bind CheckUrlMapper::class
    single { ConvivaMapperImpl() } bind ConvivaMapper::class
    // DateMapperImpl builds a new formatter on every call, so sharing one instance carries no
    // parse state from one call to the next.
    single { DateMapperImpl() } bind DateMapper::class
    single { FavoriteMapperImpl() } bind FavoriteMapper::class
    single { LiveMapperImpl() } bind LiveMapper::class
    single { LoggedUserMapperImpl() } bind LoggedUserMapper::class
    // BroadcastMapperImpl receives this same instance through get() to map the programme of each
    // broadcast.
    single { ProgramMapperImpl() } bind ProgramMapper::class
    single { PropertyCoverMapperImpl() } bind PropertyCoverMapper::class
    single { PropertyMapperImpl() } bind PropertyMapper::class
    single { PropertySearchMapperImpl() } bind PropertySearchMapper::class
    // RatingConfigMapperImpl reads nothing from its DTO and always returns a new RatingConfigBO
    // with no fields.
    single { RatingConfigMapperImpl() } bind RatingConfigMapper::class
    single { RatingEventMapperImpl() } bind RatingEventMapper::class
    // get() resolves BroadcastMapper from the binding above. The lists this mapper returns are
    // ArrayLists, so later steps can append broadcasts to them.
    single { ScheduleMapperImpl(get()) } bind ScheduleMapper::class
    // SearchMapper and SearchResultMapper declare no members, so this binding and the next one
    // only make those types injectable.
    single { SearchMapperImpl() } bind SearchMapper::class
    single { SearchResultMapperImpl() } bind SearchResultMapper::class
    single { SettingsMapperImpl() } bind SettingsMapper::class
    single { StationMapperImpl() } bind StationMapper::class
    single { SuperHighlightsMapperImpl() } bind SuperHighlightsMapper::class
    single { TooltipMapperImpl() } bind TooltipMapper::class
}
