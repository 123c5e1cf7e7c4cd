/*
 * Sends analytics for the live player. Each page method builds RadioPageMetrics from a path and a
 * title, hands them to the launch manager, and then sends a Comscore view event. trackEvent logs
 * the name of EVENT46. liveState starts empty and is not set in this class.
 */
package com.quatabex.melodiafm.ui.player.live

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents

class LiveFullPlayerPresenterImpl(private val getProgramDetailUseCase: GetProgramDetailUseCase,
                                  private val programDetailMapper: ProgramMapper,
                                  private val launchMgr: MelodiaFMLaunchMgr,
                                  private val comscoreManager: ComscoreManager) : BasePresenter(), LiveFullPlayerPresenter {

    override val liveState: MutableLiveData<Any?> = MutableLiveData()

    companion object {
    }

    override fun trackDirectoPage() {
        val metrics = RadioPageMetrics("/reproductor-directo", "Directo")
        // The live page passes true as the second argument; the car mode page passes false.
        launchMgr.trackRadioPage(metrics, true)
        comscoreManager.sendViewEvent()
    }

    override fun trackEvent() {
        launchMgr.trackLaunchEvent(MelodiaFmEvents.EVENT46.eventName)
    }

    override fun trackCarModePage() {
        val metrics = RadioPageMetrics("/reproductor-modo-coche", "Modo Coche")
        launchMgr.trackRadioPage(metrics, false)
        comscoreManager.sendViewEvent()
    }

}
