/*
 * Builds the schedule screen. On view creation it observes the presenter's list of days and then
 * asks it to load. Each emission builds a new pager adapter and attaches a new TabLayoutMediator
 * whose tab titles combine each day's weekday and day number. The binding is cleared in
 * onDestroyView and read through let, so an emission that arrives after the view is gone changes
 * nothing.
 */
package com.quatabex.melodiafm.ui.main.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.quatabex.melodiafm.databinding.FragmentScheduleBinding
import com.quatabex.melodiafm.ui.main.schedule.adapter.ScheduleViewPagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The schedule tab: one page per day (the schedule job). Its day pages send its page view.
 */
class ScheduleFragment : Fragment() {
    /**
     * Koin resolves SchedulePresenterImpl as this fragment's ViewModel.
     */
    val presenter: SchedulePresenter by viewModel<SchedulePresenterImpl>()
    private var binding: FragmentScheduleBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentScheduleBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tab titles read days by position from the same list the adapter gets, so each title
        // matches its page.
        presenter.getScheduleLiveData().observe(viewLifecycleOwner) { days ->
            binding?.let {
                it.viewPager.adapter = ScheduleViewPagerAdapter(this).apply { items = days }
                TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position ->
                    tab.text = "${days[position].dayOfWeek} ${days[position].day}"
                }.attach()
            }
        }
        // Called on every view creation, so returning to this screen fetches the schedule again.
        presenter.loadSchedule()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
