package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.LiveVO

/**
 * State, live data and errors are wildcard LiveData; observers must cast values.
 */
interface SignalPresenter {

    fun stopSignal()

    fun startSignal()

    fun setLiveSignal(live: LiveVO)

    fun getSignalState(): MutableLiveData<*>

    fun setSignalVisible(visible: Boolean)

    fun getSignalLive(): MutableLiveData<*>

    fun getSignalError(): MutableLiveData<*>

    fun setSignalMuted(muted: Boolean)

}
