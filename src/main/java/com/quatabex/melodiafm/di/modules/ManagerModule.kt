/*
 * Registers the app's Koin singletons that tie audio playback, consent, Comscore metrics and
 * launch tracking together. Where a dependency is passed as a method reference, the audio manager
 * calls it as a plain function value and never needs that class's type. Because Koin resolves each
 * definition lazily on first request, the order of declarations here does not matter.
 */
package com.quatabex.melodiafm.di.modules

import com.dorroria.ondaceroradio.data.datasource.shop.HMSCrashServices
import com.dorroria.ondaceroradio.data.datasource.shop.HMSCrashServicesImpl
import com.dorroria.ondaceroradio.data.datasource.shop.HMSServices
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCase
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.metrics.comscore.ComscoreMgr
import com.dorroria.shared.metrics.launch.lifecycle.LaunchLifecyclePresenter
import com.quatabex.melodiafm.BuildConfig
import com.quatabex.melodiafm.MelodiaFmPresenter
import com.quatabex.melodiafm.MelodiaFmPresenterImpl
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.comscore.ComscoreManagerImpl
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.lifecycle.LaunchLifecyclePresenterImpl
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.oblazo.android.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val managersModule = module {

    single {
        // Each bare get() is resolved by the constructor parameter's type, so reordering the
        // constructor's parameters must be matched here. A method reference captures the instance
        // resolved at that moment.
        AudioServiceManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<SignalPresenter>()::setSignalMuted,
            get(),
            get(),
            get(),
            get<CmpManager>()::getCmpConsentString,
            androidApplication().resources?.getString(R.string.app_name),
            BuildConfig.GATEWAY_URL,
            get<ComscoreManager>()::getCategoryCode,
            get<ComscoreManager>()::buildParams,
            get<MelodiaFMLaunchMgr>()::getMetadataForAudioPlayer,
            get<MelodiaFMLaunchMgr>()::trackLaunchEvent
        )
    }

    single {
        // Using bind lets consumers inject this by the MelodiaFmPresenter interface as well as the
        // concrete class.
        MelodiaFmPresenterImpl(
            get<NewUserUseCase>(),
            get<AdvertisingIdUseCase>(),
            get<MelodiaFMLaunchMgr>()
        )
    } bind MelodiaFmPresenter::class

    single {
        HMSCrashServicesImpl(get<HMSServices>())
    } bind HMSCrashServices::class

    single {
        // As a single, this one launch manager instance is shared by the presenter, the audio
        // manager and the lifecycle presenter.
        MelodiaFMLaunchMgr(
            get<NewUserUseCase>(),
            get<AdvertisingIdUseCase>(),
            androidApplication().getString(R.string.app_name)
        )
    }

    single {
        ComscoreManagerImpl(
            androidApplication(),
            get<ComscoreMgr>()
        )
    } bind ComscoreManager::class

    // Unlike the singles above, viewModel gives each ViewModel owner its own instance.
    viewModel { LaunchLifecyclePresenterImpl(get<MelodiaFMLaunchMgr>()) } bind LaunchLifecyclePresenter::class
}
