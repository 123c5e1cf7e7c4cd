/*
 * Supplies a ViewPager2 with one ScheduleDayFragment per ScheduleVO in items, passing each day to
 * its fragment as a Parcelable argument under ARG_KEY_SCHEDULE_DAY.
 */
package com.quatabex.melodiafm.ui.main.schedule.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorroria.shared.entity.ScheduleVO
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.ScheduleDayFragment
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.ScheduleDayFragment.Companion.ARG_KEY_SCHEDULE_DAY

class ScheduleViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Must be assigned before the pager asks for a count or a page, since reading it unset throws;
     * positions index straight into this list.
     */
    lateinit var items: List<ScheduleVO>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        val scheduleDay = items[position]
        return ScheduleDayFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_KEY_SCHEDULE_DAY, scheduleDay)
            }
        }
    }
}
