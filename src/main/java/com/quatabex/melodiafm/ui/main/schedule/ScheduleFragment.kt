package com.quatabex.melodiafm.ui.main.schedule

import androidx.fragment.app.Fragment

/**
 * The schedule tab: one page per day (the schedule job).
 */
class ScheduleFragment : Fragment()
