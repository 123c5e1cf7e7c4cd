package com.quatabex.melodiafm.ui.customview.selectstationview

import androidx.lifecycle.MutableLiveData

/**
 * The type lets the station list be null as well as empty.
 */
interface SelectStationPresenter {
    val stations: MutableLiveData<List<Station>?>
    fun refreshStations()
}
