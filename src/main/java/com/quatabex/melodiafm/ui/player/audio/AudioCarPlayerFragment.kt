/*
 * Car-mode audio player screen that takes the audio service's live data and shows it in the title,
 * the time labels, the wave progress bar and the play button. Each observer is bound to the view
 * lifecycle, and each writes through the nullable binding. Playback events switch the screen
 * between ad and normal states. Position and remaining-time labels use a format picked from the
 * current item's duration, so they depend on the current-audio observer having run first. A tap
 * disables the play button, and the next playback event or a dialog callback enables it again.
 */
package com.quatabex.melodiafm.ui.player.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.extension.addStatusBarView
import com.dorroria.shared.extension.setActionBarTitle
import com.dorroria.shared.extension.setKeepScreenOn
import com.dorroria.shared.utils.TimeUtils
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentAudioCarPlayerBinding
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenter
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AudioCarPlayerFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through a null check.
     */
    private var binding: FragmentAudioCarPlayerBinding? = null

    private val audioServiceManagerLazy: Lazy<AudioServiceManager> = inject()
    private val audioServiceManager get() = audioServiceManagerLazy.value

    /**
     * Scoped to this fragment, while the two activity-scoped presenters below are shared with
     * other screens of the same activity.
     */
    private val fullPlayerPresenterLazy: Lazy<AudioFullPlayerPresenter> = viewModel<AudioFullPlayerPresenterImpl>()
    private val fullPlayerPresenter get() = fullPlayerPresenterLazy.value

    internal val bottomPlayerPresenterLazy: Lazy<BottomPlayerPresenter> = activityViewModel<BottomPlayerPresenterImpl>()

    private val signalPresenterLazy: Lazy<SignalPresenter> = activityViewModel<SignalPresenterImpl>()

    private var playlist: List<*> = emptyList<Any?>()

    /**
     * Stays at the hour format until the first current-audio value arrives.
     */
    private var timeFormat = "HH:mm:ss"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_audio_car_player, container, false)
        binding = FragmentAudioCarPlayerBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The screen is kept on only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        setKeepScreenOn(true)
    }

    /**
     * The provider is tied to viewLifecycleOwner with RESUMED, so the menu exists only while the
     * view is resumed and is removed with the view.
     */
    override fun onStart() {
        super.onStart()
        val menuHost: MenuHost = requireActivity()
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears the menu, so any item already inflated into it is dropped for this
                // screen.
                menu.clear()
            }

            override fun onPrepareMenu(menu: Menu) {}

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Any selected item, whatever its id, switches the bottom player back to the full
                // audio layout and reports the event as handled.
                bottomPlayerPresenterLazy.value.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_AUDIO_LAYOUT)
                return true
            }

            override fun onMenuClosed(menu: Menu) {}

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            (activity as? AppCompatActivity)?.run {
                setSupportActionBar(toolbar)
                // Navigation does the same as a menu selection: it returns to the full audio
                // layout.
                toolbar.setNavigationOnClickListener {
                    bottomPlayerPresenterLazy.value.setLayout(BottomPlayerPresenterImpl.PlayerLayout.FULL_AUDIO_LAYOUT)
                }

                val titleRes = getString(R.string.title_player)
                setActionBarTitle(titleRes)
            }

            fullPlayerPresenter.trackCarModeView()

            // The handler lives in the companion and gets the binding and fragment passed in
            // explicitly.
            playButton.setOnClickListener { onPlayButtonClick(this, this@AudioCarPlayerFragment) }
        }

        ContextCompat.getDrawable(requireContext(), R.color.colorPrimaryDark)?.apply {
            addStatusBarView(this)
        }

        audioServiceManager.currentAudioLiveData.observe(viewLifecycleOwner) { (mediaItem, _) ->
            fullPlayerPresenter.setDurationText(mediaItem.duration.toString())
            fullPlayerPresenter.setRestoreTitle(mediaItem.title)
            binding?.titleText?.text = mediaItem.title
            // A duration above 3600 switches to "HH:mm:ss", while exactly 3600 stays "mm:ss".
            // The format only applies to later position and remaining-time updates.
            timeFormat = if ((mediaItem.duration ?: 0) > 3600) "HH:mm:ss" else "mm:ss"
        }

        // Progress chosen in the presenter is sent straight to the audio service as a seek.
        fullPlayerPresenter.progress.observe(viewLifecycleOwner) { progress ->
            audioServiceManager.seekAudioTo(progress, activity)
        }

        audioServiceManager.remainingQueueLiveData.observe(viewLifecycleOwner) { (items, _) ->
            playlist = items
        }

        // Each event carries a status as its first value and a position string as its second,
        // which only the ad case reads.
        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner) { eventWrapper ->
            eventWrapper?.content?.let {
                when {
                    it.first == AudioBroadcastConstants.statusPlayingAd() -> updateAdState(
                        contentPosition = it.second,
                        isPlaying = true
                    )

                    else -> {
                        // Leaving the ad state restores the labels first; the icon is then the
                        // pause icon only for the playing status and the play icon for any other
                        // status.
                        updateAdState(contentPosition = null, isPlaying = false)
                        binding?.playButton?.setImageResource(
                            when (it.first) {
                                AudioBroadcastConstants.statusPlaying() -> R.drawable.ic_pause_circle_filled
                                else -> R.drawable.ic_play_circle_filled
                            }
                        )
                    }
                }
                // Runs for every event with content, so it re-enables the button that a tap
                // disabled.
                binding?.playButton?.isEnabled = true
            }
        }

        audioServiceManager.positionLiveData.observe(viewLifecycleOwner) { eventWrapper ->
            eventWrapper.getContentIfNotHandled()?.let { millis ->
                binding?.apply {
                    if (progressBar.adPlaying.not()) {
                        elapsedTimeText.text =
                            TimeUtils.formatTime(millis, timeFormat)
                    }
                }
            }
        }

        audioServiceManager.remainingTimeLiveData.observe(viewLifecycleOwner) { eventWrapper ->
            eventWrapper?.getContentIfNotHandled()?.let { millis ->
                binding?.remainingTimeText?.text = TimeUtils.formatTime(millis, timeFormat)
            }
        }

        audioServiceManager.progressPercentLiveData.observe(viewLifecycleOwner) { eventWrapper ->
            eventWrapper?.getContentIfNotHandled()?.let { progress ->
                binding?.progressBar?.waveProgressView?.progress = progress
            }
        }

        // Also receives the title that publishTitle sends when an ad ends.
        fullPlayerPresenter.title.observe(viewLifecycleOwner) {
            binding?.titleText?.text = it
        }
    }

    /**
     * Marks the progress bar as playing an ad and swaps the time labels between ad progress and
     * the normal layout.
     */
    private fun updateAdState(contentPosition: String?, isPlaying: Boolean) {
        binding?.let { viewBinding ->
            viewBinding.progressBar.adPlaying = isPlaying
            val elapsed = viewBinding.elapsedTimeText
            val remainingTime = viewBinding.remainingTimeText
            when {
                isPlaying -> {
                    viewBinding.playButton.setImageResource(R.drawable.ic_pause_circle_filled_disabled)
                    // With no position, an ad event changes only the progress flag and the
                    // disabled pause icon.
                    if (contentPosition != null) {
                        val format = resources.getString(R.string.message_progress_ad_time)
                        // The position must contain a slash: "10/30" splits into "10" and "30",
                        // which fill the two slots of the ad-time message. Without a slash, index
                        // 1 throws.
                        elapsed.text = String.format(TimeUtils.spainLocale, format,
                            contentPosition.split("/")[0],
                            contentPosition.split("/")[1])
                        remainingTime.visibility = View.GONE
                    }
                }

                else -> {
                    // Resets the elapsed label and shows the remaining time again, then asks the
                    // presenter to publish the title.
                    elapsed.text = resources.getString(R.string.message_progress_start)
                    remainingTime.visibility = View.VISIBLE
                    fullPlayerPresenter.publishTitle()
                }
            }
        }
    }

    companion object {
        fun onPlayButtonClick(binding: FragmentAudioCarPlayerBinding, fragment: AudioCarPlayerFragment) {
            // Disabled at once so repeated taps do nothing until a playback event or a dialog
            // callback enables it.
            binding.playButton.isEnabled = false
            // Playback may go ahead when connected or when the audio service is not idle
            val isConnected = (fragment.context as? MelodiaFmBaseActivity)?.isConnected == true ||
                    fragment.audioServiceManager.isIdle().not()
            when {
                // Example: with no connection but a non-idle service, the condition is still true,
                // so the play path runs.
                isConnected -> when {
                    // If the service is ready, the click goes straight to the shared live-player
                    // handler.
                    fragment.audioServiceManager.isReadyToPlay() -> AudioServiceManager.handleLivePlayerClick(fragment.audioServiceManager, fragment.activity)
                    else -> fragment.activity?.let { activity ->
                        activity.showConnectionErrorDialogWithAccept({
                            // Unmute signal
                            fragment.signalPresenterLazy.value.setSignalMuted(false)

                            // Invoke play
                            fragment.audioServiceManager.playerState = null
                            // Reached only after the user accepts the dialog; the state is cleared
                            // before the click. The dialog's second callback enables the button
                            // again.
                            AudioServiceManager.handleLivePlayerClick(fragment.audioServiceManager, fragment.activity)
                        }, { binding.playButton.isEnabled = true })
                    }
                }

                else -> {
                    // Nothing plays, so no playback event enables the button again.
                    binding.playButton.isEnabled = true
                    // Shows the plain connection error dialog with no callback.
                    fragment.activity?.let { activity -> activity.showConnectionErrorDialog(null) }
                }
            }
        }
    }
}
