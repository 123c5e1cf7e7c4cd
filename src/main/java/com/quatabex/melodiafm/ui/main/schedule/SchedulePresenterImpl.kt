/*
 * Fetches seven days of schedule through the use case, maps each day to a ScheduleVO on an IO
 * thread and publishes the list to a LiveData on the main thread. Errors never reach the LiveData;
 * they are wrapped together with an exception made at the call site and then logged.
 * sendPageMetrics first reports the page to the launch manager and then sends the Comscore view
 * event.
 */
package com.quatabex.melodiafm.ui.main.schedule

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.shared.entity.ScheduleVO
import com.dorroria.shared.mapper.ScheduleMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

/**
 * The schedule of the selected station (the schedule job): the week from today, one day a page.
 */
class SchedulePresenterImpl(
    private val launchMgr: MelodiaFMLaunchMgr,
    private val getSelectedStationUseCase: GetSelectedStationUseCase,
    private val getScheduleByUrlUseCase: GetScheduleByUrlUseCase,
    private val scheduleMapper: ScheduleMapper,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), SchedulePresenter {

    /**
     * Holds only the last successful result; a failed load leaves the previous list in place.
     */
    private val scheduleLiveData = MutableLiveData<List<ScheduleVO>>()

    override fun getScheduleLiveData() = scheduleLiveData

    override fun loadSchedule() {
        val sharperException = RxSharperException()
        // map is written before subscribeOn, but subscribeOn moves the whole upstream, so both the
        // fetch and the mapping run on the IO thread.
        addDisposable(
            getScheduleByUrlUseCase.getScheduleByUrl(DAYS, null)
                .map { days -> days.map(scheduleMapper::toScheduleVO) }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { error: Throwable -> throw CompositeException(error, sharperException) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ scheduleLiveData.value = it }, { logError(it) })
        )
    }

    override fun sendPageMetrics(fromLaunch: Boolean) {
        // Copies initialized into the metrics' initializedByUser and passes fromLaunch through
        // unchanged.
        launchMgr.trackRadioPage(RadioPageMetrics(PAGE_PATH, PAGE_NAME).apply { initializedByUser = initialized }, fromLaunch)
        comscoreManager.sendViewEvent()
    }

    companion object {
        /**
         * The number of days asked of the use case; its second argument is always null.
         */
        private const val DAYS = 7
        /**
         * Path and name under which the launch manager tracks this page.
         */
        private const val PAGE_PATH = "/programacion"
        private const val PAGE_NAME = "Programación"
    }
}
