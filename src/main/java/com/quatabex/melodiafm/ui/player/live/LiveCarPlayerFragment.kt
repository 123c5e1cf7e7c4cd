/*
 * The car-mode live player: one play/pause control, a toolbar back arrow and a car-mode tracking
 * call. A tap on e goes to a LivePlayerOnClickListener; the back arrow moves the activity-wide
 * bottom player to its full live layout. Each playback event from the audio service manager
 * enables e again and sets its icon to pause while the status is playing, and to play for any
 * other status. The binding is not kept in a field: only closures tied to the view lifecycle hold
 * it.
 */
package com.quatabex.melodiafm.ui.player.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.audioservice.AudioServiceManager
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentLiveCarPlayerBinding
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenter
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The live player in car mode (the full player job): one large play/pause button, and the
 * toolbar's way back to the live full player.
 */
class LiveCarPlayerFragment : Fragment() {
    val audioServiceManager: AudioServiceManager by inject()
    /**
     * Fragment-scoped ViewModel; here it is only used for the car-mode tracking call.
     */
    private val presenter: LiveFullPlayerPresenter by viewModel<LiveFullPlayerPresenterImpl>()
    /**
     * Activity-scoped, so this is the same instance the activity and its other fragments get, and
     * the layout change made here reaches them.
     */
    private val bottomPlayerPresenter: BottomPlayerPresenter by activityViewModel<BottomPlayerPresenterImpl>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLiveCarPlayerBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view inflated in onCreateView rather than inflating a second one.
        val binding = FragmentLiveCarPlayerBinding.bind(view)
        binding.e.setOnClickListener(LivePlayerOnClickListener(binding, this, 0))
        binding.toolbar.setNavigationOnClickListener {
            // Moves the whole player back to the full live layout through the shared presenter;
            // this fragment does no navigation of its own.
            bottomPlayerPresenter.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_LIVE_LAYOUT)
        }
        presenter.trackCarModePage()
        // Every playback event re-enables the button that the click disabled.
        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner) { event ->
            binding.e.isEnabled = true
            // Example: an event whose first value equals statusPlaying() shows the pause icon; any
            // other status shows the play icon.
            binding.e.setImageResource(
                if (event.peekContent().first == AudioBroadcastConstants.statusPlaying()) R.drawable.ic_pause_circle_filled
                else R.drawable.ic_play_circle_filled
            )
        }
    }
}
