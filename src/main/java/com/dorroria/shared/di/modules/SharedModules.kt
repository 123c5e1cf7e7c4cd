/*
 * Declares the Koin modules of the shared layer: managers, mappers, mobile services, the shared
 * presenter and the Android Auto detector. Definitions are built when their type is first
 * requested, so order inside a module does not matter, but every type a get() asks for must be
 * registered in some loaded module. Mappers are singletons exposed under both implementation and
 * interface, and several are built from other mappers of the same module.
 */
package com.dorroria.shared.di.modules

import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.mapper.BaseAudioMapper
import com.dorroria.shared.mapper.BaseAudioMapperImpl
import com.dorroria.shared.mapper.BroadcastMapper
import com.dorroria.shared.mapper.BroadcastMapperImpl
import com.dorroria.shared.mapper.ContactItemMapper
import com.dorroria.shared.mapper.ContactItemMapperImpl
import com.dorroria.shared.mapper.ConvivaMapper
import com.dorroria.shared.mapper.ConvivaMapperImpl
import com.dorroria.shared.mapper.DateMapper
import com.dorroria.shared.mapper.DateMapperImpl
import com.dorroria.shared.mapper.ImageLinkMapper
import com.dorroria.shared.mapper.ImageLinkMapperImpl
import com.dorroria.shared.mapper.LinkMapper
import com.dorroria.shared.mapper.LinkMapperImpl
import com.dorroria.shared.mapper.LiveMapper
import com.dorroria.shared.mapper.LiveMapperImpl
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapperImpl
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.mapper.PaginationMapperImpl
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.mapper.ProgramMapperImpl
import com.dorroria.shared.mapper.ProgramSectionMapper
import com.dorroria.shared.mapper.ProgramSectionMapperImpl
import com.dorroria.shared.mapper.ProgramTabMapper
import com.dorroria.shared.mapper.ProgramTabMapperImpl
import com.dorroria.shared.mapper.PropertyMapper
import com.dorroria.shared.mapper.PropertyMapperImpl
import com.dorroria.shared.mapper.ScheduleMapper
import com.dorroria.shared.mapper.ScheduleMapperImpl
import com.dorroria.shared.mapper.SettingsMapper
import com.dorroria.shared.mapper.SettingsMapperImpl
import com.dorroria.shared.mapper.UbicationMapper
import com.dorroria.shared.mapper.UbicationMapperImpl
import com.dorroria.shared.metrics.comscore.ComscoreMgr
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The shared managers: the connection, the consent platform and the consent of the metrics.
 */
val sharedManagerModule = module {
    // Built by the shared ManagerInitSingleLambda instance, called with the resolving scope and
    // the definition parameters; Koin keeps the first result.
    single { ManagerInitSingleLambda.instance(this, it) }
    single { CmpManager() }
    // ComscoreMgr is referenced as a value, not constructed, so Koin hands out that existing
    // instance.
    single { ComscoreMgr }
    single { AdobeConsentUtils() }
}

/**
 * The BO-to-VO mappers of the shared view objects.
 */
val sharedMapperModule = module {
    // Each bind makes the single instance resolvable as the interface as well as the
    // implementation class; asking for either returns the same object.
    single { LiveMapperImpl() } bind LiveMapper::class
    single { LinkMapperImpl() } bind LinkMapper::class
    single { ImageLinkMapperImpl() } bind ImageLinkMapper::class
    single { ProgramTabMapperImpl() } bind ProgramTabMapper::class
    // Each get() is resolved by the type of its constructor parameter, so all four dependencies
    // must be registered or creation fails at the first request.
    single { ProgramMapperImpl(get(), get(), get(), get()) } bind ProgramMapper::class
    single { DateMapperImpl() } bind DateMapper::class
    single { BroadcastMapperImpl(get(), get()) } bind BroadcastMapper::class
    single { ScheduleMapperImpl(get(), get()) } bind ScheduleMapper::class
    single { BaseAudioMapperImpl(get()) } bind BaseAudioMapper::class
    single { PaginatedListBaseAudioMapperImpl(get()) } bind PaginatedListBaseAudioMapper::class
    single { PaginationMapperImpl() } bind PaginationMapper::class
    single { PropertyMapperImpl() } bind PropertyMapper::class
    single { ProgramSectionMapperImpl(get(), get()) } bind ProgramSectionMapper::class
    single { SettingsMapperImpl() } bind SettingsMapper::class
    single { ContactItemMapperImpl() } bind ContactItemMapper::class
    single { UbicationMapperImpl() } bind UbicationMapper::class
    single { ConvivaMapperImpl() } bind ConvivaMapper::class
}

/**
 * The app registers no broadcast receiver through Koin: the audio service's status receiver
 * belongs to AudioServiceManager and the car connection receiver to AutoConnectionDetector.
 */
val broadcastReceiverModule = module { }

/**
 * Whether the HMS services must be used: false, and they are set up when Play services are
 * missing.
 */
val mobileServicesModule = module {
    // Qualified by name, so it is only found with named("shouldEnableHms"); the HMS setup runs
    // once, when the value is first resolved, and the value is false.
    single(named("shouldEnableHms")) { ShouldEnableHmsLambda.instance(this, it) }
}

/**
 * The shared presenter, built by the shared SharedPresenterLambda instance with the scope and any
 * parameters passed at injection.
 */
val sharedPresenterModule = module {
    // viewModel ties each instance to its ViewModelStoreOwner, so it outlives configuration
    // changes of that screen.
    viewModel { SharedPresenterLambda.instance(this, it) }
}

val androidAutoModule = module {
    // androidContext() takes the context given when Koin starts; without one this definition fails
    // when resolved.
    single { AutoConnectionDetector(androidContext()) }
}
