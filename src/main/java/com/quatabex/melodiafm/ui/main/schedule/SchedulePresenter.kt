package com.quatabex.melodiafm.ui.main.schedule

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ScheduleVO

/**
 * The schedule of the selected station (the schedule job): its days and its page view.
 */
interface SchedulePresenter {
    fun getScheduleLiveData(): MutableLiveData<List<ScheduleVO>>
    fun loadSchedule()
    fun sendPageMetrics(fromLaunch: Boolean)
}
