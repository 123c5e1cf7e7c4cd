package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.StationVO

/**
 * The selected station, the auto-play value with the first live item, and the Wi-Fi play value.
 */
interface SignalPresenter {

    fun stopSignal()

    fun startSignal()

    fun setLiveSignal(currentLive: LiveVO)

    val signalState: MutableLiveData<StationVO>

    fun setSignalVisible(visible: Boolean)

    val signalLive: MutableLiveData<Pair<Boolean?, LiveItemVO?>>

    val wifiPlayEnabled: MutableLiveData<Boolean?>

    fun setSignalMuted(muted: Boolean)

}
