/*
 * Loads the station list for a station-selection view and publishes it through the stations
 * LiveData. refreshStations reads the stations URL property, maps it, fetches the stations for
 * that URL and converts each one to a StationVO on an io thread, then hands the result to the main
 * thread. It then looks for a station named "Madrid", asks the selected-station use case about it
 * and sets isSelected on the entries before publishing. Both subscriptions go through
 * addDisposable so that BasePresenter can dispose them, and errors are only logged.
 */
package com.quatabex.melodiafm.ui.customview.selectstationview

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.enableSharperLog
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationOrDefaultUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCase
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.mapper.PropertyMapper
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.mapper.StationMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectStationPresenterImpl(
    private val stationsUseCase: GetStationsUseCase,
    private val selectedStationUseCase: GetSelectedStationOrDefaultUseCase,
    private val stationMapper: StationMapper,
    private val stationsUrlUseCase: GetStationsUrlUseCase,
    private val propertyMapper: PropertyMapper
) : SelectStationPresenter, BasePresenter() {

    private val madridStation = MutableLiveData<StationVO>()
    private val defaultStation = MutableLiveData<StationVO>()
    override val stations = MutableLiveData<List<StationVO>?>()

    override fun refreshStations() {
        val latitude = null
        val longitude = null
        val useLocation = latitude != null && longitude != null

        val disposable = stationsUrlUseCase.execute()
            .subscribeOn(Schedulers.io())
            .map { propertyMapper.map(it) }
            .flatMap { stationsUseCase.execute(it.url, latitude, longitude) }
            .map { it.map { stationBo -> stationMapper.toStationVo(stationBo) } }
            .enableSharperLog()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stations ->

                if (useLocation) { //With a location, the first station is taken as the default

                    if (stations.isNotEmpty()) {
                        defaultStation.value = stations[0]
                        stations[0].isSelected = true
                        this.stations.value = stations
                    }
                } else {

                    // Collects every station whose name equals "Madrid" exactly, with the same
                    // case, but only the first match is used below.
                    val madridStations = ArrayList<StationVO>()

                    stations.forEach { stationVO ->
                        when (stationVO.name) {
                            "Madrid" -> madridStations.add(stationVO)
                        }
                    }

                    if (madridStations.isNotEmpty()) {
                        madridStation.value = madridStations[0]

                        // The first Madrid station is converted back to the business type for this
                        // call, and the id of the station it emits decides which entry is
                        // selected.
                        val dispMadrid = selectedStationUseCase.execute(stationMapper.toStationBo(madridStations[0]))
                            .subscribeOn(Schedulers.io())
                            .enableSharperLog()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ station ->

                                for (stationVO in stations) {
                                    // Each entry is reassigned, so older flags are cleared: if the
                                    // emitted id is 7, only the entry with stationId 7 ends up
                                    // true.
                                    stationVO.isSelected = stationVO.stationId == station.id
                                }

                                // Publishing waits for the nested call, so if that call fails the
                                // error is logged and the list is not published.
                                this.stations.value = stations

                            }, { logError(it) })

                        // The nested subscription is registered as well, so it can be disposed
                        // together with the outer one.
                        addDisposable(dispMadrid)

                    } else {
                        // With no Madrid entry, the list is published as it arrived and this code
                        // sets no selection.
                        this.stations.value = stations
                    }
                }

            }, { logError(it) })

        addDisposable(disposable)
    }

    companion object
}
