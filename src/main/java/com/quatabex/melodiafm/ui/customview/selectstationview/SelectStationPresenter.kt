/*
 * Exposes a mutable observable station list, possibly null, plus a call to refresh stations.
 */
package com.quatabex.melodiafm.ui.customview.selectstationview

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.StationVO

interface SelectStationPresenter {
    val stations: MutableLiveData<List<StationVO>?>
    fun refreshStations()
}
