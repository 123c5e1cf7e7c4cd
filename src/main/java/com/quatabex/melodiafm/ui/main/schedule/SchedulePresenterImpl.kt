package com.quatabex.melodiafm.ui.main.schedule

import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.shared.mapper.ScheduleMapper
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr

/**
 * The schedule of the selected station (the schedule job).
 */
class SchedulePresenterImpl(
    private val launchMgr: MelodiaFMLaunchMgr,
    private val getSelectedStationUseCase: GetSelectedStationUseCase,
    private val getScheduleByUrlUseCase: GetScheduleByUrlUseCase,
    private val scheduleMapper: ScheduleMapper,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), SchedulePresenter
