/*
 * Backs the settings screen. It exposes LiveData for the chosen settings section, the play
 * sub-settings and the Wi-Fi play flag, and fills them from the find and update setting use cases.
 * Work runs on the io scheduler and results are delivered to the main thread, where LiveData
 * values are set. Each subscription is registered through addDisposable. Page views go to the
 * launch manager and Comscore when the layout is ready, when play options load and when the
 * consent screen is tried, and closing that screen recomputes the Adobe consent from the didomi
 * field.
 */
package com.quatabex.melodiafm.ui.settings

import androidx.lifecycle.MutableLiveData
import com.adobe.marketing.mobile.Identity
import com.dorroria.ondaceroradio.data.extension.timberError
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.dorroria.shared.metrics.launch.trackEvent
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.entity.SubSettingVO
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import androidx.privacysandbox.ads.adservices.java.internal.InflateAndConsentCallback
import io.didomi.sdk.Didomi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

class SettingsPresenterImpl(
    val cmpManager: CmpManager,
    private val launchMgr: MelodiaFMLaunchMgr,
    private val comscoreManager: ComscoreManager,
    private val findSettingUseCase: FindSettingUseCase,
    private val updateSettingUseCase: UpdateSettingUseCase,
    private val adobeConsentUtils: AdobeConsentUtils
) : BasePresenter(), SettingsPresenter {
    private val settingsConfigLiveData = MutableLiveData<SettingsConfigEnum>()
    private val subSettingsLiveData = MutableLiveData<List<SubSettingVO>>()
    private val wifiPlayLiveData = MutableLiveData<Boolean>()
    /**
     * Held from construction and used both for the ready callback and for reading consent when the
     * CMP closes.
     */
    private val didomi = Didomi.getInstance()

    init {
        // The callback receives this presenter and the Didomi instance through Didomi's onReady.
        didomi.onReady(InflateAndConsentCallback(20, this, didomi))
    }

    /**
     * Exposes every SettingsConfigEnum entry in declaration order.
     */
    override val settingEntries get() = SettingsConfigEnum.entries

    override val settingsLiveData: MutableLiveData<SettingsConfigEnum>
        get() = settingsConfigLiveData

    override fun onLayoutReady() {
        launchMgr.trackRadioPage(RadioPageMetrics("/ajustes", "Configuración"), false)
        comscoreManager.sendViewEvent()
    }

    override val settingsEvents: MutableLiveData<List<SubSettingVO>>
        get() = subSettingsLiveData

    override val wifiPlayEnabled: MutableLiveData<Boolean>
        get() = wifiPlayLiveData

    /**
     * Looks up the section by exact enum name. An unknown name, or any section other than
     * PLAY_OPTIONS, leaves all LiveData untouched.
     */
    override fun setSearchQuery(settingsConfigSelectedName: String) {
        SettingsConfigEnum.entries.firstOrNull { it.name == settingsConfigSelectedName }?.let {
            when (it) {
                SettingsConfigEnum.PLAY_OPTIONS -> {

                    // Passed to getSetting, which hands it to trackEvent on the loading stream.
                    val startAction = {
                        launchMgr.trackRadioPage(
                            RadioPageMetrics("/ajustes-opciones", "Opciones de reproducción"),
                            false
                        )
                        comscoreManager.sendViewEvent()
                    }

                    // A fresh list on each call; getSetting appends each loaded setting to it.
                    val settingsItems = mutableListOf<SettingsBO>()
                    val settingsIterable = SubSettingsPlayEnum.entries.asIterable()

                    // For example, the name PLAY_OPTIONS loads WIFI_PLAY and ends with a one-item
                    // list in settingsEvents.
                    getSetting(startAction, settingsIterable, settingsItems)
                }

                else -> {}
            }
        }
    }

    /**
     * Only the legal warning and privacy policy sections have pages; every other section yields an
     * empty string.
     */
    override fun getSettingUrl(selectedSettingsConfigEnum: SettingsConfigEnum): String =
        when (selectedSettingsConfigEnum) {
            SettingsConfigEnum.LEGAL_WARNING ->
                "https://statics.radio.example/assets/legal/aviso-legal.html"

            SettingsConfigEnum.POLICY_PRIVACY ->
                "https://statics.radio.example/assets/legal/politica-de-privacidad.html"

            else -> ""
        }

    override fun openPrivacySettings(activity: SettingsActivity) {
        // Assigning replaces any listener set by an earlier call, so repeated opens do not stack
        // callbacks.
        cmpManager.onTryOpenListener = {
            launchMgr.trackRadioPage(RadioPageMetrics("/CMP", "CMP"), true)
            comscoreManager.sendViewEvent()
        }
        // On close the consent is read from Didomi twice, once to store in ConsentMgr and once for
        // the EVENT150 tracking call.
        cmpManager.onCloseListener = {
            ConsentMgr.consent = adobeConsentUtils.getAdobeConsentFromCMP(didomi)
            launchMgr.trackLaunchEvent(
                MelodiaFmEvents.EVENT150.eventName,
                adobeConsentUtils.getAdobeConsentFromCMP(didomi)
            )
            Identity.getExperienceCloudId { }
        }
        // re-register the CMP listener before showing the preferences screen
        cmpManager.didomi?.let { cmpDidomi ->
            val listener = cmpManager.didomiEventListener
            // Removing before adding keeps a single registration of the listener across repeated
            // opens. If the manager has no Didomi instance, nothing is shown, though the listeners
            // above stay assigned.
            cmpDidomi.removeEventListener(listener)
            cmpDidomi.addEventListener(listener)
            cmpDidomi.showPreferences(activity)
        }
    }

    override fun openSettingConfig(setting: SettingsConfigEnum?) {
        // A null setting is passed through to observers as it is.
        settingsConfigLiveData.setValue(setting)
    }

    override fun updateSetting(settingEnum: SettingsEnum, enabled: Boolean) {

        // The Wi-Fi flag is published before the save runs, so observers see the new value even if
        // saving later fails.
        if (settingEnum == SettingsEnum.WIFI_PLAY) {
            wifiPlayLiveData.setValue(enabled)
        }

        // errors are rethrown together with an exception created here
        val sharperException = RxSharperException()
        // Success logs through SettingUpdateLogAction on the main thread. Failure reaches
        // timberError carrying both the original error and the call-site exception.
        updateSettingUseCase.saveSetting(settingEnum, enabled)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable -> throw CompositeException(error, sharperException) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingUpdateLogAction(settingEnum, enabled)) { timberError(it) }
            .let { addDisposable(it) }
    }

    /**
     * Lists the play sub-settings that getSetting loads; each entry needs a matching find call in
     * the when below.
     */
    enum class SubSettingsPlayEnum {
        WIFI_PLAY
    }

    private fun getSetting(
        startAction: () -> Unit,
        settingsIterable: Iterable<SubSettingsPlayEnum>,
        settingsItems: MutableList<SettingsBO>
    ) {
        // errors are rethrown together with an exception created here
        val sharperException = RxSharperException()
        // Emits one item per sub-setting. Because the stream subscribes on io, the mapping and
        // blockingGet below run off the main thread.
        Observable.fromIterable(
            settingsIterable
        ).map {
            when (it) {
                //getting setting one by one
                SubSettingsPlayEnum.WIFI_PLAY -> findSettingUseCase.findSetting(SettingsEnum.WIFI_PLAY)
            }
        }
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable -> throw CompositeException(error, sharperException) }
            .trackEvent {
                startAction()
            }
            .map {
                // Waits for each find result in turn, then appends it to the shared list.
                val item = it.blockingGet()
                settingsItems.add(item)
            }
            .map {
                // Each emission carries the same accumulated list, so with one entry the
                // subscriber is called once with one item.
                settingsItems
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::configureSubSettingsItems,
                { timberError(it) }).let { addDisposable(it) }
    }

    /**
     * Runs on the main thread, as setValue requires. SettingsEnum.valueOf throws if a loaded
     * setting's name has no SettingsEnum entry.
     */
    private fun configureSubSettingsItems(settings: List<SettingsBO>) {
        subSettingsLiveData.setValue(settings.map { SubSettingVO(SettingsEnum.valueOf(it.name), it.enabled) })
    }
}
