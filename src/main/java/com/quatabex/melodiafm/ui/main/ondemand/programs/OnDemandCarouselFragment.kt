/*
 * Shows one on-demand category. It reads the category property from the arguments, asks the
 * presenter to load the carousel and the list for it, and builds a new adapter whenever the
 * matching LiveData emits. Both adapters share one click lambda, and the presenter's click
 * LiveData carries an Event whose "self" link URL is handed to the programme detail screen. The
 * binding exists only between onCreateView and onDestroyView, so every use of it goes through a
 * null-safe call.
 */
package com.quatabex.melodiafm.ui.main.ondemand.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.extension.DispatchingClickListener
import com.quatabex.melodiafm.databinding.FragmentOnDemandCarouselBinding
import com.quatabex.melodiafm.ui.main.ondemand.programs.adapter.CarouselViewPagerAdapter
import com.quatabex.melodiafm.ui.main.ondemand.programs.adapter.OnDemandProgramsAdapter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One on-demand category: its carousel of pinned programmes and its programme list (the on-demand
 * job). A programme tapped in either opens its detail.
 */
class OnDemandCarouselFragment : Fragment() {
    /**
     * Koin resolves OnDemandProgramsPresenterImpl as this fragment's ViewModel; presenter is the
     * same instance typed by the interface.
     */
    val viewModel: OnDemandProgramsPresenter by viewModel<OnDemandProgramsPresenterImpl>()
    val presenter: OnDemandProgramsPresenter get() = viewModel
    /**
     * Null until onCreateView finds it in the arguments under ARG_PROPERTY; while it is null,
     * nothing is loaded.
     */
    var property: PropertyVO? = null
    private var binding: FragmentOnDemandCarouselBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // getParcelable without a class argument is deprecated on newer API levels; a missing
        // argument leaves any earlier property in place.
        @Suppress("DEPRECATION")
        arguments?.getParcelable<PropertyVO>("ARG_PROPERTY")?.let { property = it }
        return FragmentOnDemandCarouselBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tapped programme is handed to a DispatchingClickListener built with this fragment,
        // and onClick is called with no view.
        val onProgramClicked: (ProgramVO) -> Unit = { DispatchingClickListener(3, this, it).onClick(null) }
        presenter.getCarouselLiveData().observe(viewLifecycleOwner) {
            // Each emission builds a new adapter around the emitted list instead of updating the
            // previous one.
            binding?.carousel?.adapter = CarouselViewPagerAdapter(it, onProgramClicked)
        }
        presenter.getListLiveData().observe(viewLifecycleOwner) {
            binding?.list?.adapter = OnDemandProgramsAdapter(it, onProgramClicked)
        }
        // Content is read through getContentIfNotHandled, so an event already consumed yields null
        // and opens nothing; a programme with no "self" link, or a fragment with no context, also
        // opens nothing.
        presenter.getProgramClickLiveData().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.links?.firstOrNull { it.type == "self" }?.url?.let { url ->
                context?.let { ProgramDetailActivity.start(it, url) }
            }
        }
        // Runs on every onViewCreated, so a recreated view loads again; the list load is unforced
        // and the carousel load takes no flag.
        property?.let {
            presenter.loadCarouselPrograms(it)
            presenter.loadPrograms(it, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Metrics are sent on every resume, with fromLaunch always true.
        presenter.sendPageMetrics(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
