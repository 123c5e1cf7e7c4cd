/*
 * Starts up the application process. It fixes light mode, enables Firebase performance collection
 * and starts Koin with shared, app, use-case and data modules, then sets up the Didomi SDK and
 * crash services. Analytics startup is deferred to presenter.launch, whose completion configures
 * MobileCore with the advertising id, always ends with presenter.finishLaunch, and only then
 * registers the foreground listener that reports to presenter.onForegrounded. Koin must be started
 * before any injected property is read, because those properties resolve on first access.
 */
package com.quatabex.melodiafm

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.helper.widget.TargetTaskRunnable
import androidx.multidex.MultiDexApplication
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.dorroria.ondaceroradio.data.datasource.shop.HMSCrashServices
import com.dorroria.ondaceroradio.data.di.DataKoinModulesLoader
import com.dorroria.ondaceroradio.data.di.modules.ApiModule
import com.dorroria.ondaceroradio.data.di.modules.daoModule
import com.dorroria.ondaceroradio.data.di.modules.dataSourceModule
import com.dorroria.ondaceroradio.data.di.modules.DbModule
import com.dorroria.ondaceroradio.data.di.modules.firestoreModule
import com.dorroria.ondaceroradio.data.di.modules.httpClientInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.MapperModule
import com.dorroria.ondaceroradio.data.di.modules.defaultInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.ondaCeroInterceptorModule
import com.dorroria.ondaceroradio.data.di.modules.networkModule
import com.dorroria.ondaceroradio.data.di.modules.repositoryModule
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.di.modules.androidAutoModule
import com.dorroria.shared.di.modules.broadcastReceiverModule
import com.dorroria.shared.di.modules.sharedManagerModule
import com.dorroria.shared.di.modules.sharedMapperModule
import com.dorroria.shared.di.modules.mobileServicesModule
import com.dorroria.shared.di.modules.sharedPresenterModule
import com.dorroria.shared.utils.Foreground
import com.google.android.exoplayer2.offline.AdobeStartCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.firebase.perf.FirebasePerformance
import com.quatabex.melodiafm.di.modules.libraryModule
import com.quatabex.melodiafm.di.modules.managersModule
import com.quatabex.melodiafm.di.modules.mapperModule
import com.quatabex.melodiafm.di.modules.presenterModule
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseMapperModule
import com.dorroria.ondaceroradio.usecase.di.modules.useCaseModule
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import timber.log.Timber

class MelodiaFmApplication : MultiDexApplication() {

    /**
     * These are resolved lazily from Koin on first access, which happens after startKoin in
     * onCreate; reading any of these three earlier would fail because no Koin context exists yet.
     */
    private val presenter: MelodiaFmPresenter by inject()
    private val crashServices: HMSCrashServices by inject()
    /**
     * Bound under the qualifier shouldEnableHms; when false, onCreate posts an extra task to the
     * main looper.
     */
    private val hmsEnabled: Boolean by inject(named("shouldEnableHms"))

    /**
     * Held at application scope, so it outlives single activities; null means no ad is held, and
     * this class never assigns it.
     */
    var interstitialAd: AdManagerInterstitialAd? = null

    override fun onCreate() {
        super.onCreate()

        // Forces the light theme regardless of the system dark-mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true

        // Set before Koin starts, so anything that later reads AudioBroadcastConstants.packageName
        // sees this app's package.
        AudioBroadcastConstants.packageName = packageName

        startKoin {
            androidContext(this@MelodiaFmApplication)

            loadKoinModules(
                listOf(
                    sharedManagerModule,
                    sharedMapperModule,
                    broadcastReceiverModule,
                    mobileServicesModule,
                    sharedPresenterModule,
                    androidAutoModule
                )
            )
            loadKoinModules(listOf(mapperModule, presenterModule, libraryModule, managersModule))
            loadKoinModules(listOf(useCaseMapperModule, useCaseModule))

            // Fixed to MELODIA_FM, so the when below always picks defaultInterceptorModule. The
            // when has no else branch, so it must cover every AppModule value.
            val appModule = DataKoinModulesLoader.AppModule.MELODIA_FM
            loadKoinModules(
                listOf(
                    MapperModule().module,
                    ApiModule().module,
                    daoModule,
                    dataSourceModule,
                    networkModule,
                    repositoryModule,
                    // The interceptor module depends on the target app
                    when (appModule) {
                        DataKoinModulesLoader.AppModule.ONDACERO -> ondaCeroInterceptorModule
                        DataKoinModulesLoader.AppModule.EUROPA_FM -> defaultInterceptorModule
                        DataKoinModulesLoader.AppModule.MELODIA_FM -> defaultInterceptorModule
                    },
                    DbModule("melodiafm_database.db").module,
                    firestoreModule,
                    httpClientInterceptorModule
                )
            )
        }

        initializeDidomi()

        // This is the first read of crashServices, so Koin resolves it here.
        crashServices.addContext(this)

        // launch runs its completion with the advertising id. When that id is null, the identifier
        // is simply not set and the start continues.
        presenter.launch { advertisingId ->
            MobileCore.setApplication(this)
            MobileCore.setLogLevel(LoggingMode.ERROR)
            // Extensions are registered before MobileCore.start. Any exception from a registration
            // or from start is logged and skips the remaining steps in the try block.
            try {
                Identity.registerExtension()
                Lifecycle.registerExtension()
                Signal.registerExtension()
                UserProfile.registerExtension()
                Analytics.registerExtension()
                MobileServices.registerExtension()
                advertisingId?.let {
                    MobileCore.setAdvertisingIdentifier(it)
                }
                MobileCore.start(AdobeStartCallback())
            } catch (e: Exception) {
                logError(e)
            } finally {
                // Runs whether start succeeded or threw, so the presenter is always told that the
                // launch has ended.
                presenter.finishLaunch()
            }

            // Registered only after the launch completion runs, so foreground changes before then
            // are not reported; a background change is only logged.
            with(Foreground()) {
                addListener(
                    object : Foreground.Listener {
                        override fun onForeground() {
                            presenter.onForegrounded()
                            Timber.tag("foreground").d("onBecameForeground")
                        }

                        override fun onBackground() {
                            Timber.tag("foreground").d("onBecameBackground")
                        }
                    }
                )
                // Registering the Foreground instance as activity lifecycle callbacks feeds it the
                // lifecycle events of every activity.
                registerActivityLifecycleCallbacks(this)
            }
        }

        if (!hmsEnabled) {
            // Posted rather than run inline, so it executes on the main thread after onCreate
            // returns.
            Handler(Looper.getMainLooper()).post(TargetTaskRunnable(this, 22))
        }
    }

    /**
     * Reads the API key from manifest meta-data named io.didomi.sdk and initializes the Didomi SDK
     * with it. A missing key skips initialization, and any exception is logged rather than thrown.
     */
    private fun initializeDidomi() {
        try {
            // API 33 and later need the ApplicationInfoFlags overload; older releases take the int
            // flag form.
            val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            }
            val apiKey =
                applicationInfo.metaData.getString("io.didomi.sdk")
            if (apiKey != null) {
                // Parameters are positional: the key, the notice id and two false flags are
                // passed, and every other slot is null.
                Didomi.getInstance().initialize(
                    this,
                    DidomiInitializeParameters(
                        apiKey,
                        null,
                        null,
                        null,
                        false,
                        null,
                        MELODIA_FM_NOTICE_ID,
                        null,
                        false
                    )
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while initializing the Didomi SDK")
        }
    }

    companion object {
        private const val MELODIA_FM_NOTICE_ID = "YOUR_DIDOMI_NOTICE_ID"
    }
}
