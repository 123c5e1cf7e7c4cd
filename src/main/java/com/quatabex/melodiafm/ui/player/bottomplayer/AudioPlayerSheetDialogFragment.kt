package com.quatabex.melodiafm.ui.player.bottomplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.utils.Event
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentAudioPlayerSheetBinding
import com.quatabex.melodiafm.ui.main.MainActivitySharedViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The player sheet at the bottom of a screen (the mini player job): hidden while nothing plays,
 * collapsed to the mini player while the service has an audio, expanded to the full player;
 * back collapses it when open.
 */
class AudioPlayerSheetDialogFragment : Fragment() {

    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private val audioServiceManager: AudioServiceManager by inject()
    private val sharedViewModel: MainActivitySharedViewModel by activityViewModel()

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAudioPlayerSheetBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentAudioPlayerSheetBinding.bind(view)
        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetStateCallback())
        }
        if (childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
            childFragmentManager.beginTransaction().add(R.id.bottom_sheet, BottomPlayerFragment()).commit()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        // The sheet shows once the service plays or pauses an audio and hides when it is idle.
        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner) { event ->
            val behavior = bottomSheetBehavior ?: return@observe
            if (event.peekContent().first == AudioBroadcastConstants.statusIdle()) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun onDestroyView() {
        bottomSheetBehavior = null
        super.onDestroyView()
    }

    /**
     * True when the back press collapsed the open sheet.
     */
    fun handleBackPressed(): Boolean {
        val behavior = bottomSheetBehavior ?: return false
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }

    /**
     * Tells the screens whether the sheet is expanded, and shows the mini player unless it is.
     */
    private inner class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState != BottomSheetBehavior.STATE_EXPANDED && newState != BottomSheetBehavior.STATE_COLLAPSED) return
            val expanded = newState == BottomSheetBehavior.STATE_EXPANDED
            backCallback.isEnabled = expanded
            bottomSheet.findViewById<View>(R.id.mini_player)?.visibility = if (expanded) View.GONE else View.VISIBLE
            sharedViewModel.playerExpandedEvent.value = Event(expanded)
            // The players and the screens under the sheet read the same state as the restart request.
            audioServiceManager.restartRequestLiveData.value = Event(expanded)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
}
