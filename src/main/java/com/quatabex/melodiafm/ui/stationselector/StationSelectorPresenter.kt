package com.quatabex.melodiafm.ui.stationselector

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.StationVO

interface StationSelectorPresenter {
    /**
     * Stores [station] as the selected one; it is then posted to [getSelectedStation].
     */
    fun updateSelectedStation(station: StationVO)

    fun getSelectedStation(): MutableLiveData<Any>

    /**
     * Reports a view of this screen to analytics.
     */
    fun trackScreen()
}
