/*
 * Drives the splash-screen startup steps: it fetches the version-control result, shows the consent
 * notice, configures Comscore, makes sure a logged-user record exists and makes sure a selected
 * station is stored. Results reach the view through three MutableLiveData fields that the activity
 * can observe, not through return values. The consent flow hands two listeners to the shared
 * CmpManager, and the close listener, whether CmpManager calls it or a three-second main-thread
 * timeout does, starts checkLogin. Every Rx subscription is registered through addDisposable from
 * BasePresenter.
 */
package com.quatabex.melodiafm.ui.startup

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.adobe.marketing.mobile.Identity
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.AddLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.FindLoggedUserOrCreateUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.mapper.PropertyMapper
import com.dorroria.shared.metrics.comscore.ComscoreMgr
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.atresmedia.controlversion.library.entity.VersionControlResult
import com.atresmedia.controlversion.library.manager.VersionControlManager
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity
import androidx.privacysandbox.ads.adservices.java.internal.InflateAndConsentCallback
import io.didomi.sdk.Didomi
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Implements StartupPresenter on top of BasePresenter, whose addDisposable collects every
 * subscription created here.
 */
class StartupPresenterImpl(
    private val versionControlManager: VersionControlManager,
    private val findLoggedUserOrCreateUseCase: FindLoggedUserOrCreateUseCase,
    private val addLoggedUserUseCase: AddLoggedUserUseCase,
    private val saveSelectedStationUseCase: SaveSelectedStationUseCase,
    private val getSelectedStationUseCase: GetSelectedStationUseCase,

    private val getStationsUrlUseCase: GetStationsUrlUseCase,
    private val getStationsUseCase: GetStationsUseCase,
    private val propertyMapper: PropertyMapper,
    val cmpManager: CmpManager,
    private val launchMgr: MelodiaFMLaunchMgr,
    private val comscoreMgr: ComscoreMgr,
    private val adobeConsentUtils: AdobeConsentUtils,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), StartupPresenter {

    /**
     * Only ever set to false, once a logged user is found or created, so observers learn that the
     * login step finished rather than a login state.
     */
    private val loginLiveData = MutableLiveData<Boolean>()
    private val versionControlLiveData = MutableLiveData<VersionControlResult>()
    private val cmpLiveData = MutableLiveData<Boolean>()
    /**
     * Starts as DEFAULT_STATION_ID and is replaced by the remote properties' defaultStationId when
     * storeDefaultStation reads one; the value persists across calls.
     */
    private var defaultStationId: String = DEFAULT_STATION_ID
    /**
     * Singleton fetched once at construction and read again for consent values in checkCMP and
     * configureAnalytics.
     */
    private val didomi: Didomi = Didomi.getInstance()

    init {
        // When the consent SDK is ready, it is handed to the CmpManager (InflateAndConsentCallback kind 21).
        didomi.onReady(InflateAndConsentCallback(21, this, didomi))
    }

    override fun getLoginLiveData() = loginLiveData

    override fun getVersionControlLiveData() = versionControlLiveData

    override fun getCmpLiveData() = cmpLiveData

    /**
     * The result is assigned through value, and LiveData.setValue throws off the main thread, so
     * the manager's callback has to arrive on the main thread.
     */
    override fun getVersionControl() {
        versionControlManager.getVersionControl {
            versionControlLiveData.value = it
        }
    }

    override fun checkCMP(activity: SplashActivity) {
        // CmpManager reports whether the notice opened; an open notice sends a CMP page view to
        // both Adobe and Comscore, otherwise the stored Adobe consent is refreshed from the
        // current Didomi state.
        val onTryOpenListener: (Boolean) -> Unit = { isOpen ->
            cmpLiveData.value = isOpen

            if (isOpen) {
                launchMgr.trackRadioPage(RadioPageMetrics("/CMP", "CMP"), true)
                comscoreManager.sendViewEvent()
            } else {
                ConsentMgr.consent =
                    adobeConsentUtils.getAdobeConsent(didomi)
            }
        }

        // Refreshes the Adobe consent, reports EVENT150 with it and then starts checkLogin, so the
        // login step only begins once this listener runs. The Experience Cloud id request passes
        // an empty callback, so its result is not used here.
        val onCloseListener: () -> Unit = {

            Identity.getExperienceCloudId { }
            ConsentMgr.consent =
                adobeConsentUtils.getAdobeConsent(didomi)

            launchMgr.trackLaunchEvent(
                MelodiaFmEvents.EVENT150.eventName,
                adobeConsentUtils.getAdobeConsent(didomi)
            )
            checkLogin()
        }

        // Cancels a timeout posted by an earlier checkCMP call before the new listeners are set,
        // so a stale timer does not run the close path.
        cmpManager.handler?.removeCallbacksAndMessages(null)
        cmpManager.onTryOpenListener = onTryOpenListener
        cmpManager.onCloseListener = onCloseListener
        // When CmpManager holds no Didomi instance, no notice is shown and no timeout is posted;
        // only the listeners are stored.
        cmpManager.didomi?.let { cmpDidomi ->
            val eventListener = cmpManager.didomiEventListener
            // Removing before adding keeps a single registration when checkCMP runs more than
            // once.
            cmpDidomi.removeEventListener(eventListener)
            cmpDidomi.addEventListener(eventListener)
            // Timeout for the consent notice
            val handler = Handler(Looper.getMainLooper())
            // Runs the close path after 3000 ms on the main thread even if the user never answers;
            // keeping the handler in CmpManager lets the next checkCMP call cancel it.
            handler.postDelayed({ onCloseListener() }, 3000L)
            cmpManager.handler = handler
            cmpDidomi.showNotice(activity)
        }
    }

    /**
     * Registers a Comscore publisher client whose persistent cs_ucfr label carries the consent
     * value read from Didomi at this moment, then calls completion synchronously.
     */
    override fun configureAnalytics(context: SplashActivity, completion: () -> Unit) {
        val analytics = Analytics.getConfiguration()
        val publisherConfig = PublisherConfiguration.Builder()
            .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
            .persistentLabels(
                hashMapOf(
                    Pair(
                        "cs_ucfr",
                        comscoreMgr.getComscoreConsent(
                            didomi
                        )
                    )
                )
            )

        with(analytics) {
            addClient(publisherConfig.build())
            setApplicationName("Melodiafm_Android")
            setUsagePropertiesAutoUpdateMode(20501)
        }
        completion.invoke()
    }

    /**
     * Looks up the logged user on an io thread; an existing login posts false straight away,
     * otherwise a record is added under a fixed username and false is posted once that save
     * completes. A failure in either step is only logged, and loginLiveData is then not posted.
     */
    override fun checkLogin() {
        // Check login Engagement
        val username = "NO_USER_LOGIN_USERNAME"
        // Combined with any upstream error in a CompositeException before it reaches logError.
        val loginSharperException = RxSharperException()
        findLoggedUserOrCreateUseCase.findLoggedUser()
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable -> throw CompositeException(error, loginSharperException) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isLogin) {
                    loginLiveData.value = false
                } else {
                    val addUserSharperException = RxSharperException()
                    addLoggedUserUseCase.addLoggedUser(username)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext { error: Throwable -> throw CompositeException(error, addUserSharperException) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loginLiveData.value = false
                        }, {
                            logError(it)
                        })
                        .also { subscription ->
                            addDisposable(subscription)
                        }

                }
            }, {
                logError(it)
            })
            .also { subscription ->
                addDisposable(subscription)
            }
    }

    /**
     * Completion runs on the main thread after 3000 ms, on success and on error alike.
     */
    override fun scheduleInterstitialTimeout(completion: () -> Unit) {
        val subscription: Disposable =
            Completable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    completion()
                }, {
                    completion()
                })
        addDisposable(subscription)
    }

    /**
     * Does nothing but call completion when the saved selection already has DEFAULT_STATION_ID;
     * otherwise it loads the properties, fetches the station list from their url and saves the
     * entry whose id matches defaultStationId. Every branch, failures included, calls completion
     * exactly once.
     */
    override fun storeDefaultStation(completion: () -> Unit) {
        val selectedStationSharperException = RxSharperException()
        val subscription =
            getSelectedStationUseCase.execute().subscribeOn(Schedulers.io())
                .onErrorResumeNext { error: Throwable -> throw CompositeException(error, selectedStationSharperException) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.id == DEFAULT_STATION_ID) {
                        completion()
                    } else {
                            val storeSharperException = RxSharperException()
                            getStationsUrlUseCase.execute()
                                .map(propertyMapper::map)
                                .flatMap { propertyVO ->
                                    val config = propertyVO
                                    // A null defaultStationId in the properties leaves the field
                                    // unchanged, so the constant is used on the first run.
                                    propertyVO.defaultStationId?.let {
                                        defaultStationId = it
                                    }
                                    getStationsUseCase.execute(config.url, null, null)
                                }.map {
                                    // If no station has that id, firstOrNull yields null, which
                                    // RxJava 2's map rejects with an error, so nothing is saved
                                    // and the error path below logs it and still completes.
                                    it.firstOrNull { it.id == defaultStationId }
                                }.flatMapCompletable {
                                    saveSelectedStationUseCase.execute(it)
                                }.subscribeOn(Schedulers.io())
                                .onErrorResumeNext { error: Throwable -> throw CompositeException(error, storeSharperException) }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    completion()
                                }, {
                                    // Errors from the properties, the station list or the save
                                    // land here; completion still runs so startup continues.
                                    logError(it)
                                    completion()
                                }).also { subscription ->
                                    addDisposable(subscription)
                                }
                    }
                }, {
                    // A failure reading the selected station is logged and still calls completion so
                    // startup is not blocked.
                    logError(it)
                    completion()
                })
        addDisposable(subscription)
    }

    companion object {
        /**
         * Compared against the saved selection in storeDefaultStation and used as the initial
         * value of defaultStationId.
         */
        private const val DEFAULT_STATION_ID = "61519308db4b0300011c5648"
    }
}
