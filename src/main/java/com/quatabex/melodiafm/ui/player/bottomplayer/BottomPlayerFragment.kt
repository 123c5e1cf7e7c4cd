/*
 * Drives the mini player from the playback LiveData. Each playback event updates the presenter's
 * playing flag, title and layout, and the presenter's playerInfo and layout LiveData then update
 * the views. A playback counts as live when the service manager has no current audio id, and that
 * choice decides both where the title comes from and whether the live or the audio full layout is
 * used. Each layout change is posted to the player container as a runnable, and bindContainer
 * places the player fragment for a layout, using the layout's name as the fragment tag.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.room.ScreenTaskRunnable
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.extension.DispatchingClickListener
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentBottomPlayerBinding
import com.quatabex.melodiafm.ui.main.MainActivitySharedViewModel
import com.quatabex.melodiafm.ui.player.audio.AudioCarPlayerFragment
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerFragment
import com.quatabex.melodiafm.ui.player.live.LiveCarPlayerFragment
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The mini player inside the player sheet (the mini player job): the title of what plays and its
 * play/pause; a tap opens the full player, which it hosts below, live or audio, full or car.
 */
class BottomPlayerFragment : Fragment() {

    /**
     * Injected by Koin; left public, unlike the two view models.
     */
    val audioServiceManager: AudioServiceManager by inject()
    /**
     * Scoped to the hosting activity, so the same presenter instance outlives this fragment's
     * view.
     */
    private val presenter: BottomPlayerPresenter by activityViewModel<BottomPlayerPresenterImpl>()
    private val sharedViewModel: MainActivitySharedViewModel by activityViewModel()
    var openedByUser = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentBottomPlayerBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentBottomPlayerBinding.bind(view)
        // The mini player and its two buttons each get a listener built with this fragment.
        binding.miniPlayer.setOnClickListener(DispatchingClickListener(5, this, binding.miniPlayer))
        binding.miniPlayerPlayButton.setOnClickListener(BottomPlayerOnClickListener(this, 0))
        binding.miniPlayerCloseButton.setOnClickListener(BottomPlayerOnClickListener(this, 1))

        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner) { event ->
            val status = event.peekContent().first
            // A null current audio id is what marks a live signal.
            val isLive = audioServiceManager.currentAudioId == null
            // An ad counts as playing, so during ads the button shows pause too.
            presenter.setPlaying(status == AudioBroadcastConstants.statusPlaying() || status == AudioBroadcastConstants.statusPlayingAd())
            // A live signal takes its title from the selected live item, and anything else takes
            // the current audio's name; a missing value becomes an empty string.
            presenter.setTitle(
                (if (isLive) audioServiceManager.selectedLiveItemLiveData.value?.title
                else audioServiceManager.currentAudioLiveData.value?.first?.name).orEmpty()
            )
            // Called after setPlaying and setTitle on every playback event.
            presenter.publishPlayerInfo()
            val layout = presenter.layout.value
            // A car layout stays while the same kind of signal plays.
            if (isLive && layout != BottomPlayerPresenterImpl.PlayerLayout.CAR_LIVE_LAYOUT) {
                // For example, live playing under FULL_AUDIO_LAYOUT switches to FULL_LIVE_LAYOUT,
                // live under CAR_LIVE_LAYOUT stays, and audio under CAR_LIVE_LAYOUT switches to
                // FULL_AUDIO_LAYOUT.
                presenter.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_LIVE_LAYOUT)
            } else if (!isLive && layout != BottomPlayerPresenterImpl.PlayerLayout.CAR_AUDIO_LAYOUT) {
                presenter.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_AUDIO_LAYOUT)
            }
        }
        // Layouts from the shared view model are applied unconditionally, which is the path a car
        // layout takes; later playback events keep it only while the kind of signal matches.
        sharedViewModel.layout.observe(viewLifecycleOwner) { presenter.setLayout(it) }

        // playerInfo destructures into the playing flag and the title.
        presenter.playerInfo.observe(viewLifecycleOwner) { (playing, title) ->
            binding.miniPlayerTitle.text = title
            binding.miniPlayerPlayButton.setImageResource(if (playing) R.drawable.ic_pause_circle_filled else R.drawable.ic_play_circle_filled)
        }
        // The container change is posted to the container's view queue instead of running inside
        // the observer, and the layout's enum name is passed along.
        presenter.layout.observe(viewLifecycleOwner) { layout ->
            binding.playerContainer.post(ScreenTaskRunnable(this, 24, layout.name, binding.playerContainer))
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.publishPlayerInfoOnResume()
    }

    /**
     * Expands the sheet only when the parent is an AudioPlayerSheetDialogFragment whose view still
     * exists; otherwise it does nothing.
     */
    fun openFullPlayer() {
        (parentFragment as? AudioPlayerSheetDialogFragment)?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /**
         * Shows in [container] the player of the layout named [tag], unless it is already there.
         */
        fun bindContainer(fragment: BottomPlayerFragment, tag: String, container: FrameLayout) {
            val manager = fragment.childFragmentManager
            // Nothing happens when the fragment is detached, when its state is saved (a commit
            // would then throw), or when a player with that tag is already present, so repeated
            // posts for the same layout add nothing.
            if (!fragment.isAdded || fragment.isStateSaved || manager.findFragmentByTag(tag) != null) return
            // valueOf throws IllegalArgumentException for a tag that names no PlayerLayout; the
            // exhaustive when gives each of the four layouts its own player.
            val player = when (BottomPlayerPresenterImpl.PlayerLayout.valueOf(tag)) {
                BottomPlayerPresenterImpl.PlayerLayout.FULL_LIVE_LAYOUT -> LiveFullPlayerFragment()
                BottomPlayerPresenterImpl.PlayerLayout.CAR_LIVE_LAYOUT -> LiveCarPlayerFragment()
                BottomPlayerPresenterImpl.PlayerLayout.FULL_AUDIO_LAYOUT -> AudioFullPlayerFragment()
                BottomPlayerPresenterImpl.PlayerLayout.CAR_AUDIO_LAYOUT -> AudioCarPlayerFragment()
            }
            // replace removes whatever this manager had in the container; for example, going from
            // FULL_LIVE_LAYOUT to FULL_AUDIO_LAYOUT removes the live player and adds the audio one
            // under the tag FULL_AUDIO_LAYOUT.
            manager.beginTransaction().replace(container.id, player, tag).commit()
        }
    }
}
