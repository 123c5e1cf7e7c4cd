package com.quatabex.melodiafm.ui.stationselector

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.mapper.StationMapper
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr

class StationSelectorPresenterImpl(
    private val launchMgr: MelodiaFMLaunchMgr,
    private val saveSelectedStationUseCase: SaveSelectedStationUseCase,
    private val stationMapper: StationMapper,
    private val comscoreManager: ComscoreManager,
) : BasePresenter(), StationSelectorPresenter {

    private val stationData = MutableLiveData<Any>()

    /**
     * Each call sends both a page view and a view event, so every extra call counts twice.
     */
    override fun trackScreen() {
        // The section is "/frecuencias", not the "/emisoras" section passed to the bottom player.
        launchMgr.trackRadioPage(RadioPageMetrics("/frecuencias", "Emisora"), false)

        comscoreManager.sendViewEvent()
    }
}
