package com.quatabex.melodiafm.ui.main.schedule

/**
 * The schedule of the selected station (the schedule job).
 */
interface SchedulePresenter
