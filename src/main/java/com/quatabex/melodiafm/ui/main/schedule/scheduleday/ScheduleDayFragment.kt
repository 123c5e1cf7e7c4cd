/*
 * Shows one schedule day's broadcasts as a list, or an empty view when there are none.
 * onCreateView takes the day from the arguments and inflates the binding, onViewCreated sets up
 * the list and its adapter, and the next onResume fills it; updateStation only marks the list to
 * be filled again on a later resume. Each resume also records the screen view and observes the
 * presenter's navigation events, opening the program detail screen with the path each event
 * carries.
 */
package com.quatabex.melodiafm.ui.main.schedule.scheduleday

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.ScheduleVO
import com.dorroria.shared.ui.base.UpdateStationContract
import com.bumptech.glide.Glide
import com.quatabex.melodiafm.databinding.FragmentScheduleDayBinding
import com.quatabex.melodiafm.extension.initTracking
import com.quatabex.melodiafm.extension.trackScreen
import com.quatabex.melodiafm.ui.main.MainTrackeableFragment
import com.quatabex.melodiafm.ui.main.schedule.ScheduleFragment
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.adapter.ScheduleDayAdapter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScheduleDayFragment : Fragment(), UpdateStationContract, MainTrackeableFragment {

    private val presenter: ScheduleDayPresenter by viewModel<ScheduleDayPresenterImpl>()
    /**
     * True when a view is created, so its list is filled on the first resume after. Later resumes
     * keep what is already shown.
     */
    private var pendingUpdate = true
    /**
     * Can be set from outside; the arguments replace it only when they hold a day.
     */
    var scheduleVO: ScheduleVO? = null

    private var binding: FragmentScheduleDayBinding? = null

    override fun setTrackingEnabled(enabled: Boolean) {
        // Makes sure the presenter has been created; a day shown sends the schedule's page view
        presenter
        if (enabled) (parentFragment as? ScheduleFragment)?.presenter?.sendPageMetrics(true)
    }

    /**
     * The day's list is filled again on the next resume.
     */
    override fun updateStation() {
        pendingUpdate = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            // From API 33 the typed getParcelable is used; older versions read the value untyped
            // and cast it, so a missing or wrong-typed value gives null.
            @Suppress("DEPRECATION")
            val day = if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(ARG_KEY_SCHEDULE_DAY, ScheduleVO::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_KEY_SCHEDULE_DAY) as? ScheduleVO
            }
            if (day != null) {
                scheduleVO = day
            }
        }
        val binding = FragmentScheduleDayBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view, so onResume skips filling the list until a new view is created
        // and bound.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (pendingUpdate) {
            binding?.let { binding ->
                val recyclerView = binding.recyclerView
                // The adapter is set in onViewCreated; without it, the list and empty view keep
                // their inflated visibility.
                val adapter = recyclerView.adapter as? ScheduleDayAdapter
                val emptyView = binding.emptyView
                if (adapter != null) {
                    val day = scheduleVO
                    // No day, or a day with zero broadcasts, hides the list and shows the empty
                    // view; the adapter keeps its old items.
                    if (day != null && day.broadcasts.isNotEmpty()) {
                        recyclerView.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        adapter.items = day.broadcasts
                        // The items are replaced as a whole, so the full list is redrawn.
                        adapter.notifyDataSetChanged()
                    } else {
                        recyclerView.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    }
                }
            }
            // Cleared even when the binding or adapter was absent, so no later resume of this view
            // fills the list.
            pendingUpdate = false
        }
        trackScreen()
        // Only a path that getContentIfNotHandled returns opens the detail screen, and only while
        // a context is attached.
        presenter.navigationEvents.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { path ->
                context?.let { context ->
                    ProgramDetailActivity.start(context, path)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTracking()
        pendingUpdate = true
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            (Glide.with(this) as GlideRequests).let {
                // The adapter gets the presenter and a Glide request manager tied to this
                // fragment's lifecycle.
                recyclerView.adapter = ScheduleDayAdapter(presenter, it)
            }
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // With every item animation turned off, refills redraw without animating.
            recyclerView.itemAnimator = null
        }
    }

    companion object {
        /**
         * The key under which the pager adapter stores the day and from which onCreateView reads
         * it back.
         */
        const val ARG_KEY_SCHEDULE_DAY = "ARG_KEY_SCHEDULE_DAY"
    }
}
