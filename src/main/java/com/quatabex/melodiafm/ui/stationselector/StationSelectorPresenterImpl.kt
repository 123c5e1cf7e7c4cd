/*
 * Saves the station picked in the selector and reports the screen view to analytics.
 * updateSelectedStation maps the station, runs the save on the io scheduler and, only on success,
 * sets the selected-station LiveData on the main thread. On failure the error is wrapped, rethrown
 * and logged, and the LiveData is left unchanged.
 */
package com.quatabex.melodiafm.ui.stationselector

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.mapper.StationMapper
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class StationSelectorPresenterImpl(
    private val launchMgr: MelodiaFMLaunchMgr,
    private val saveSelectedStationUseCase: SaveSelectedStationUseCase,
    private val stationMapper: StationMapper,
    private val comscoreManager: ComscoreManager,
) : BasePresenter(), StationSelectorPresenter {

    /**
     * Holds only stations whose save completed. The activity closes on any value posted here.
     */
    private val stationData = MutableLiveData<Any>()

    override fun getSelectedStation() = stationData

    override fun updateSelectedStation(station: StationVO) {
        // The result is observed on the main thread because setting LiveData.value requires it.
        // Because the wrapper throws instead of returning a source, the error still reaches the
        // logError branch.
        val disposable = saveSelectedStationUseCase.execute(stationMapper.toStationBo(station))
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(Function<Throwable, CompletableSource> { UpdateSelectedStationErrorWrapper().invoke(it) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stationData.value = station }, { logError(it) })
        // Registered with BasePresenter's disposables alongside its other subscriptions.
        addDisposable(disposable)
    }

    override fun trackScreen() {
        // Uses a fixed page path and name, with a false flag. It is called on first layout and
        // when the player's expanded event yields false.
        launchMgr.trackRadioPage(RadioPageMetrics("/frecuencias", "Emisora"), false)

        comscoreManager.sendViewEvent()
    }
}
