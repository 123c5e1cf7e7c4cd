/*
 * A programme's full programmes tab, fed by its presenter. A play takes a round trip: the chosen
 * audio goes to updateAudioQueue, and the queue that comes back is played with playProgramAudios.
 * Playback statuses go to setAudioState, come back through audioStateLiveData and land in the
 * adapter, which redraws every row. The app bar offset listener is added in onStart and removed in
 * onStop. The binding lives only from onCreateView to onDestroyView.
 */
package com.quatabex.melodiafm.ui.programdetail.fullprograms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.toSlug
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentFullProgramsBinding
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.ui.main.home.AppBarScrollListener
import com.quatabex.melodiafm.ui.programdetail.fullprograms.adapter.FullProgramsAdapter
import com.quatabex.melodiafm.ui.programdetail.observeProgramAudioStatus
import com.quatabex.melodiafm.ui.programdetail.playProgramAudios
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A programme's full programmes tab (the programme detail job): the tab's audios page by page,
 * the next page asked for as the app bar scrolls to the list's end.
 */
class FullProgramsFragment : Fragment() {
    val presenter: FullProgramsPresenter by viewModel<FullProgramsPresenterImpl>()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no view once it is
     * gone; every use goes through a safe call.
     */
    var binding: FragmentFullProgramsBinding? = null
    /**
     * One instance per fragment, so the object removed in onStop is the same one added in onStart.
     */
    private val appBarScrollListener = AppBarScrollListener(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFullProgramsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val program = arguments?.getParcelable<ProgramVO>("ARG_PROGRAM")
        // A share opens the system share text only when the audio has a shareUrl, but the
        // programme event is tracked either way.
        val adapter = FullProgramsAdapter(
            presenter,
            onShare = { audio ->
                audio.shareUrl?.let { requireContext().shareText(it, audio.title, true) }
                presenter.trackProgramEvent()
            },
            adUnit = "${getString(R.string.url_base)}/${program?.name?.toSlug()}",
            adTargeting = arguments?.getString("ARG_AD_CONTENT_URL")
        )
        binding?.programsList?.adapter = adapter

        // Each emission replaces the adapter's list with a copy and rebinds all rows.
        presenter.audiosLiveData.observe(viewLifecycleOwner) { audios ->
            adapter.items = audios.toMutableList()
            adapter.notifyDataSetChanged()
        }
        // A selection is not played here: the presenter turns it into a queue and emits it on
        // audioQueueLiveData.
        presenter.selectedAudioLiveData.observe(viewLifecycleOwner, presenter::updateAudioQueue)
        presenter.audioQueueLiveData.observe(viewLifecycleOwner) { playProgramAudios(it, program?.name) }
        presenter.audioStateLiveData.observe(viewLifecycleOwner) { status ->
            adapter.selectedAudioStatus = status
            adapter.notifyDataSetChanged()
        }
        // Only statuses of queues started from the programme detail arrive here.
        observeProgramAudioStatus(presenter::setAudioState)

        // Runs on every onViewCreated. Without a tab url, nothing is loaded.
        arguments?.getString("ARG_PROGRAM_TAB_URL")?.let(presenter::loadInitialPrograms)
    }

    override fun onStart() {
        super.onStart()
        // The app bar is looked up in the activity; if there is no R.id.app_bar, no listener is
        // added.
        activity?.findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(appBarScrollListener)
    }

    override fun onStop() {
        activity?.findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(appBarScrollListener)
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
