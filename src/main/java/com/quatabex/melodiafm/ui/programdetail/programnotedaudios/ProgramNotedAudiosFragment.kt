/*
 * A programme's audio cuts tab. It works like the full programmes tab, with three differences: a
 * selection goes straight to playProgramAudios with the queue from audioQueueFrom, sharing arrives
 * through sharedAudioLiveData, and statuses are written into the adapter with no presenter round
 * trip. The presenter is a ViewModel, so its list outlives a recreated view. The first page is
 * therefore only requested while audiosLiveData has no value yet.
 */
package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.toSlug
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentProgramNotedAudiosBinding
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.ui.main.home.AppBarScrollListener
import com.quatabex.melodiafm.ui.programdetail.observeProgramAudioStatus
import com.quatabex.melodiafm.ui.programdetail.playProgramAudios
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.adapter.ProgramNotedAudiosAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A programme's audio cuts tab (the programme detail job): the tab's audios page by page, the
 * next page asked for as the app bar scrolls to the list's end.
 */
class ProgramNotedAudiosFragment : Fragment() {
    val presenter: ProgramNotedAudiosPresenter by viewModel<ProgramNotedAudiosPresenterImpl>()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentProgramNotedAudiosBinding? = null
    private val appBarScrollListener = AppBarScrollListener(this, 2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentProgramNotedAudiosBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val program = arguments?.getParcelable<ProgramVO>("ARG_PROGRAM")
        val adapter = ProgramNotedAudiosAdapter(
            "${getString(R.string.url_base)}/${program?.name?.toSlug()}",
            arguments?.getString("ARG_CONTENT_URL").orEmpty()
        ).also {
            // The presenter is assigned after construction, because this adapter does not take it
            // in its constructor.
            it.presenter = presenter
            // Starts from an empty (id, status) pair until the first playback status arrives.
            it.selectedAudioStatus = "" to ""
        }
        binding?.audiosList?.adapter = adapter

        presenter.audiosLiveData.observe(viewLifecycleOwner) { audios ->
            adapter.items = audios.toMutableList()
            adapter.notifyDataSetChanged()
        }
        // Example: picking the list's first audio queues the first ten; picking any other queues a
        // window around it.
        presenter.selectedAudioLiveData.observe(viewLifecycleOwner) { playProgramAudios(presenter.audioQueueFrom(it), program?.name) }
        // The share sheet opens only when the audio has a shareUrl.
        presenter.sharedAudioLiveData.observe(viewLifecycleOwner) { audio ->
            audio.shareUrl?.let { requireContext().shareText(it, audio.title, true) }
        }
        // The pair is stored as received, and every row is rebound so the matching one can show
        // its state.
        observeProgramAudioStatus { audioId, status ->
            adapter.selectedAudioStatus = audioId to status
            adapter.notifyDataSetChanged()
        }

        // The first call asks for the first page.
        if (presenter.audiosLiveData.value == null) {
            // With no detail url argument, nothing is ever loaded.
            arguments?.getString("ARG_PROGRAM_DETAIL_URL")?.let(presenter::loadMoreAudios)
        }
    }

    override fun onStart() {
        super.onStart()
        // Added in onStart and removed in onStop, so scroll paging only runs while the fragment is
        // started.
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
