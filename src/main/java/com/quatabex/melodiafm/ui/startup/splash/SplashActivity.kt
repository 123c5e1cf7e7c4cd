/*
 * Drives the splash start-up chain: when the consent SDK is ready, analytics start and version
 * control is requested, a first OK result checks consent, an invalid consent result checks login,
 * and the login result opens MainActivity. initActivity stores the default station and, once the
 * signal state names a station, loads an interstitial ad into the application. After the
 * presenter's interstitial timeout it registers DidomiReadyListener, which starts the chain.
 * onCreate wires the LiveData observers that carry each step to the next.
 */
package com.quatabex.melodiafm.ui.startup.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.atresmedia.controlversion.library.entity.VersionControlResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.quatabex.melodiafm.MelodiaFmApplication
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.startup.StartupPresenter
import com.quatabex.melodiafm.ui.startup.StartupPresenterImpl
import com.quatabex.melodiafm.ui.versioncontrol.VersionControlActivity
import io.didomi.sdk.Didomi
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SplashActivity : MelodiaFmBaseActivity() {

    private val splashEnabled = true
    private val presenter: StartupPresenter by viewModel<StartupPresenterImpl>()
    /**
     * Makes checkCMP run only for the first OK version-control result this activity instance
     * observes, even if the LiveData emits OK again.
     */
    private var firstRun = true

    override fun isSplashEnabled(): Boolean = splashEnabled

    override fun initActivity() {
        presenter.storeDefaultStation {
            getBasePresenter().signalState
                .observe(this) {station ->
                    // No interstitial is requested while the station is unknown
                    if (station.stationId != "no informado") {
                        val request = AdManagerAdRequest.Builder().apply {
                            setContentUrl("https://www.radio.example")
                            addCustomTargeting("pos", "inter")
                            addCustomTargeting("plcmt", "1")
                            // The publisher ID is added only when consentAccepted is exactly true;
                            // false or null, or a null ppid, leaves the request without it.
                            ConsentMgr.ppid.takeIf { ConsentMgr.consentAccepted == true }?.let {
                                setPublisherProvidedId(it)
                            }
                        }.build()

                        // Loading is asynchronous. The outcome is stored on the application object
                        // rather than on this activity, which finishes once MainActivity starts.
                        AdManagerInterstitialAd.load(
                            this,
                            "YOUR_INTERSTITIAL_AD_UNIT_ID",
                            request,
                            object : AdManagerInterstitialAdLoadCallback() {
                                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                                    // If the application is not a MelodiaFmApplication, the loaded
                                    // ad is simply dropped.
                                    when (val app = application) {
                                        is MelodiaFmApplication -> app.interstitialAd = interstitialAd
                                    }
                                }

                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    Timber.d(adError.message)
                                    // Clearing the field on failure keeps an ad from an earlier
                                    // load from staying in place.
                                    when (val app = application) {
                                        is MelodiaFmApplication -> app.interstitialAd = null
                                    }
                                }
                            }
                        )
                    }
                }
            getBasePresenter().setSignalVisible(true)

            // The consent listener is registered only from the timeout callback, so the chain to
            // MainActivity waits for it.
            presenter.scheduleInterstitialTimeout { Didomi.getInstance().onReady(DidomiReadyListener(presenter, this)) }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned in onCreate, because registerForActivityResult has to be called before the activity
     * is started. Launching before that assignment throws.
     */
    lateinit var versionControlResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        versionControlResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Whatever VersionControlActivity returns, the splash closes and start-up stops there.
            finish()
        }
        presenter.getVersionControlLiveData().observe(this) {
            // Any non-OK result hands control to VersionControlActivity, and checkCMP is skipped.
            if (it != VersionControlResult.OK) {
                val intent = Intent(this, VersionControlActivity::class.java)
                intent.putExtra("ARG_VERSION_CONTROL_RESULT", it)
                versionControlResultLauncher.launch(intent)
            } else if (firstRun) {
                presenter.checkCMP(this)

                firstRun = false
            }
        }

        // The flag is inverted: shouldLogin true opens MainActivity with shouldNotifyLogin false.
        presenter.getLoginLiveData().observe(this) { shouldLogin ->
            presenter.storeDefaultStation {
                startActivity(
                    MainActivity.createIntent(
                        this,
                        null,
                        shouldNotifyLogin = !shouldLogin
                    )
                )
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish()
            }
        }

        presenter.getCmpLiveData().observe(this) { valid ->
            if (!valid) {
                presenter.checkLogin()
            }
        }
    }
}
