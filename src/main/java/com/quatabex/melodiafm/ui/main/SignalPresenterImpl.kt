/*
 * Reads settings and the selected station on the IO scheduler and publishes the results through
 * LiveData on the main thread. startSignal reads AUTO_PLAY and pairs its value with the first item
 * of the live set most recently given to setLiveSignal. That item is null unless setLiveSignal ran
 * before the read completed. setSignalVisible(true) loads the selected station into signalState
 * and falls back to a fixed station on error. setSignalMuted writes WIFI_PLAY. Each subscription
 * is passed to addDisposable from BasePresenter.
 */
package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.SettingsVO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.mapper.SettingsMapper
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.mapper.StationMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class SignalPresenterImpl(
        private val updateSettingUseCase: UpdateSettingUseCase,
        private val findSettingUseCase: FindSettingUseCase,
        private val getSelectedStationUseCase: GetSelectedStationUseCase,
        private val settingsMapper: SettingsMapper,
        private val stationMapper: StationMapper
) : BasePresenter(), SignalPresenter {

    /**
     * Read only when an AUTO_PLAY result arrives, so it holds the value set by then, not the one
     * present when startSignal was called.
     */
    private var currentLive: LiveVO? = null
    private val station = MutableLiveData<StationVO>()

    /**
     * First holds the AUTO_PLAY setting value. Second holds the first item of currentLive, or null
     * when there is no live set or it has no items.
     */
    private val autoPlayLive = MutableLiveData<Pair<Boolean?, LiveItemVO?>>()

    private val wifiPlayLive = MutableLiveData<Boolean?>()


    override fun startSignal() {
        findSettingConfiguration(SettingsEnum.AUTO_PLAY)
    }

    /**
     * Reads WIFI_PLAY; the value reaches observers of wifiPlayEnabled.
     */
    override fun stopSignal() {
        findSettingConfiguration(SettingsEnum.WIFI_PLAY)
    }

    override fun setLiveSignal(currentLive: LiveVO) {
        this.currentLive = currentLive
    }

    override val signalState: MutableLiveData<StationVO>
        get() = station

    /**
     * Each true call starts a fresh query, so repeated calls can post the station to observers
     * more than once.
     */
    override fun setSignalVisible(visible: Boolean) {
        if (!visible) {
            return
        }
        // Keeps the call site's stack trace together with any stream error
        val sharperException = RxSharperException()
        // Errors from the query or the mapper are rethrown as a CompositeException that also
        // carries the RxSharperException, so the error consumer logs both.
        val disposable = getSelectedStationUseCase.execute()
                .subscribeOn(Schedulers.io())
                .map(stationMapper::toStationVo)
                .onErrorResumeNext(Function<Throwable, Single<StationVO>> { error ->
                    throw CompositeException(error, sharperException)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer {
                    station.setValue(it)
                }, CallbackConsumer {
                    // Fall back to a default station when none can be loaded
                    station.setValue(StationVO("61519308db4b0300011c5648", "", ""))
                    // The fallback is posted before logging, so observers of signalState still
                    // receive a value when loading fails.
                    logError(it)
                })

        addDisposable(disposable)
    }


    /**
     * Serves both startSignal and stopSignal. The setting decides which LiveData receives the
     * mapped value, and a result for any other setting is read but dropped.
     */
    private fun findSettingConfiguration(setting: SettingsEnum) {
        // Keeps the call site's stack trace together with any stream error
        val sharperException = RxSharperException()
        val disposable = findSettingUseCase.findSetting(setting)
                .subscribeOn(Schedulers.io())
                .map { settingsMapper.map(it) }
                .onErrorResumeNext(Function<Throwable, Single<SettingsVO>> { error ->
                    throw CompositeException(error, sharperException)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer {
                    when (setting) {
                        SettingsEnum.AUTO_PLAY -> {
                            // For example, AUTO_PLAY true with a three-item live set yields (true,
                            // first item), and with no live set it yields (true, null).
                            autoPlayLive.setValue(it.value to currentLive?.items?.getOrNull(0))
                        }
                        SettingsEnum.WIFI_PLAY -> {
                            wifiPlayLive.setValue(it.value)
                        }
                        else -> {
                        }
                    }
                }, CallbackConsumer {
                    // On failure nothing is posted, so observers keep their previous value.
                    logError(it)
                })

        addDisposable(disposable)
    }

    override val signalLive: MutableLiveData<Pair<Boolean?, LiveItemVO?>>
        get() = autoPlayLive

    override val wifiPlayEnabled: MutableLiveData<Boolean?>
        get() = wifiPlayLive

    override fun setSignalMuted(muted: Boolean) {
        // Saving does not update wifiPlayEnabled. Observers see the new value only after
        // stopSignal reads WIFI_PLAY again.
        val disposable = updateSettingUseCase.saveSetting(SettingsEnum.WIFI_PLAY,muted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                        },
                        CallbackConsumer {
                            logError(it)
                        }
                )
        addDisposable(disposable)
    }
}
