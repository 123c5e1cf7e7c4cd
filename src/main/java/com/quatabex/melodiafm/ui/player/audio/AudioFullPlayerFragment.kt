/*
 * Shows the full-screen audio player: the view is bound, its controls are wired to the audio
 * service manager and the presenter, and LiveData streams drive the play button, the wave
 * progress, the time labels, the queue list and the sleep-mode button. A CoordinatorLayout
 * behavior on the nested scroll view, an app bar offset listener and a RecyclerView touch listener
 * are attached while the fragment is visible and detached on pause and stop, unless
 * isConfigChanging is set. When the app bar is fully expanded during active playback, the layout
 * is frozen and a standalone ad is requested once; collapsing restores the layout through
 * resetAdLayout. The companion functions take the fragment as an argument and reach its binding
 * and presenters from outside.
 */
package com.quatabex.melodiafm.ui.player.audio

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.isSleepFinished
import com.dorroria.shared.extension.setClickAction
import com.dorroria.shared.extension.setupWithNavController
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenter
import com.dorroria.shared.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentAudioFullPlayerBinding
import com.quatabex.melodiafm.extension.destroyAdView
import com.quatabex.melodiafm.extension.loadAdRequest
import com.quatabex.melodiafm.extension.getSleepModeMillis
import com.quatabex.melodiafm.extension.addDividerDecoration
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum
import com.quatabex.melodiafm.ui.customview.waveprogress.WaveProgressViewListener
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.main.MainActivitySharedViewModel
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.player.audio.adapter.AudioFullPlayerAdapter
import com.quatabex.melodiafm.ui.player.audio.behavior.AudioFullPlayerBehavior

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AudioFullPlayerFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so that
     * callbacks arriving after the view is gone do nothing.
     */
    internal var binding: FragmentAudioFullPlayerBinding? = null

    val audioServiceManager: AudioServiceManager by inject()

    /**
     * Resolved lazily from a resolver and an owner producer; it supplies the station name to the
     * adapter and the ad request, and the muted setter to the wave view.
     */
    private val signalPresenter: SignalPresenter by lazy(SignalPresenterResolver(this, SignalPresenterOwnerProducer(this)))

    val audioFullPlayerPresenter: AudioFullPlayerPresenter by viewModel<AudioFullPlayerPresenterImpl>()

    /**
     * Kept as a Lazy and read through .value; it is scoped to the activity, so the expanded-player
     * event is shared with the activity's other screens.
     */
    internal val sharedViewModel: Lazy<MainActivitySharedViewModel> = activityViewModel()

    internal val audioSleepPresenter: AudioSleepPresenter by lazy(AudioSleepPresenterResolver(this, AudioSleepPresenterOwnerProducer(this)))

    /**
     * Holds the delayed auto-signal callback of the sleep timer; the sleep observer clears every
     * pending message before it posts a new one, so at most one callback is scheduled.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Mirrors the content of the latest restart request, read without consuming the event.
     */
    internal var lastRestartRequest: Boolean = false

    /**
     * While true, onPause and onStop leave the listeners, the ad view and the behavior in place;
     * onResume sets it back to false.
     */
    var isConfigChanging = false

    private var isFirstResume = true

    /**
     * True once applyExpandedState has issued the standalone ad request and false again after
     * resetAdLayout destroys it; onPause and onResume use it to choose which ad view to pause or
     * resume.
     */
    private var isAdLoaded = false

    /**
     * False when restartRequestLiveData holds no event. peekContent reads the event without
     * marking it handled, so observers that consume events still receive it.
     */
    internal val isPlaybackActive: Boolean
        get() {
            val event = audioServiceManager.restartRequestLiveData.value
            return event != null && event.peekContent()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_audio_full_player, container, false)

        binding = FragmentAudioFullPlayerBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        // The adapter's ad view is destroyed while the binding still exists, because the adapter
        // is only reachable through the RecyclerView.
        binding?.let {
            val adapter = it.recyclerView.adapter as? AudioFullPlayerAdapter
            adapter?.adManagerAdView?.destroyAdView()
        }

        // Must run before the binding is cleared: resetAdLayout reads the binding and does nothing
        // without it.
        resetAdLayout()

        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // A configuration change keeps the listeners attached, so they are not removed twice or
        // lost in between.
        if (!isConfigChanging) {
            binding?.apply {
                appbar.removeOnOffsetChangedListener(offsetChangedListener)
                with(recyclerView) {
                    removeOnItemTouchListener(onItemTouchListener)

                    // With a standalone ad loaded, the ad view held by the adapter is paused;
                    // otherwise the standalone ad view of the layout is paused.
                    if (isAdLoaded) {
                        val adapter = this.adapter as? AudioFullPlayerAdapter
                        adapter?.adManagerAdView?.pause()
                    } else {
                        audioFullPlayerAdView.pause()
                    }
                }
            }
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        isConfigChanging = false

        binding?.apply {
            val params = fullPlayerNestedScroll.layoutParams as CoordinatorLayout.LayoutParams
            // A new behavior is created on each resume and given this binding, because onStop
            // detaches the previous one and clears its binding.
            params.behavior = AudioFullPlayerBehavior().also {
                it.binding = this
            }
            fullPlayerNestedScroll.layoutParams = params
            // Pairs with the removal in onPause, so at most one copy of this listener is
            // registered at a time.
            appbar.addOnOffsetChangedListener(offsetChangedListener)
            with(recyclerView) {
                addOnItemTouchListener(onItemTouchListener)

                if (isAdLoaded) {
                    val adapter = this.adapter as? AudioFullPlayerAdapter
                    adapter?.adManagerAdView?.resume()
                } else {
                    audioFullPlayerAdView.resume()
                }
            }
        }

        // Replays the last playback state with peekContent so the UI matches the service on
        // return; the observer in onViewCreated consumes events with getContentIfNotHandled and
        // would not redeliver an event it has already handled.
        val event = audioServiceManager.currentPlaybackEvent.value

        event?.peekContent()?.let { pair ->
            onPlayerStateChanged(pair)
        }
    }

    override fun onStart() {
        super.onStart()

        // Re-reads the stored sleep end time, because it may have passed while the fragment was
        // stopped.
        refreshSleepTimer()

        binding?.fullPlayerNestedScroll?.let { lyAudioPlayer ->
            val params = lyAudioPlayer.layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = AudioFullPlayerBehavior().also {
                it.binding = binding
            }
            lyAudioPlayer.layoutParams = params
        }
    }

    override fun onStop() {
        if (!isConfigChanging) {
            // The binding is unlinked from the behavior before the behavior is removed, so that
            // the behavior no longer holds views of this layout.
            binding?.fullPlayerNestedScroll?.let { lyAudioPlayer ->
                val params = lyAudioPlayer.layoutParams as CoordinatorLayout.LayoutParams
                (params.behavior as? AudioFullPlayerBehavior)?.apply {
                    this.binding = null
                }
                params.behavior = null
                // Assigning layoutParams again makes the CoordinatorLayout pick up the removed
                // behavior.
                lyAudioPlayer.layoutParams = params
            }
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                // Clears any options the host activity put in the menu, for as long as this view
                // is resumed.
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menu.clear()
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        binding?.apply {
            toolbar.also { it.setupWithNavController(activity) }

            // Index 1 selects this listener's action; updatePlayerUi replaces the listener once an
            // audio arrives.
            toolbar.setOnMenuItemClickListener(AudioFullMenuClickListener(this@AudioFullPlayerFragment, 1))

            audioFullPlayerPresenter.setSpeed(audioServiceManager.playbackSpeed)

            // Function references rather than values, so the wave view asks the service for its
            // current state on each call.
            progressBar.waveProgressView.apply {
                audioStopped = audioServiceManager::isServiceStopped

                notRequiresWifiDialog = audioServiceManager::notRequiresWifiDialog

                updateWifiReproductionSetting = signalPresenter::setSignalMuted
            }

            audioFullPlayerPresenter.setSpeed(audioServiceManager.playbackSpeed)

            // getStationName reads signalState each time it is called, not once here.
            val adapter = AudioFullPlayerAdapter(
                updatePlayerFromQueue = audioServiceManager::resumeQueueAt,
                isExpanded = { sharedViewModel.value.playerExpandedEvent.value?.peekContent() == true },
                getStationName = signalPresenter.signalState::getValue,
                pageType = (audioServiceManager.imaPageType.value ?: ImaPageTypesEnum.OTHER_PAGE).value
            )

            // Installs the adapter; it starts empty and is filled by the remaining-queue observer
            // further down.
            recyclerView.apply {
                this.adapter = adapter
                setHasFixedSize(false)
                addDividerDecoration(true, true, true)
            }

            // The same listener class serves several buttons, each told apart by the index passed
            // with the fragment.
            previousButton.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 0)
            )

            playButton.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 1)
            )

            // The next audio is the first of the remaining queue.
            nextButton.setOnClickListener {
                // The second value of the remaining-queue pair is an index; with index 3 the queue
                // resumes at 4. Nothing happens while the LiveData holds no value.
                audioServiceManager.remainingQueueLiveData.value?.let { audioServiceManager.resumeQueueAt(it.second + 1, activity) }
            }

            speedButton.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 2)
            )

            restoreButton.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 3)
            )

            forward10.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 4)
            )

            replay5.setOnClickListener(
                AudioFullPlayerClickListener(this@AudioFullPlayerFragment, 5)
            )

            // Routed through the toolbar menu, so the share button does whatever listener
            // updatePlayerUi installed for action_share.
            shareButton.setOnClickListener { toolbar.menu.performIdentifierAction(R.id.action_share, 0) }

            // Attached once for the view's lifetime, unlike the listener added in onResume and
            // removed in onPause.
            appbar.addOnOffsetChangedListener(AppBarOffsetListener(this@AudioFullPlayerFragment))

            buttonFragmentPlayerSleepMode.setClickAction {
                // Shown in the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                AudioSleepDialog().show(childFragmentManager, "AudioSleepDialog")
            }

            val params = fullPlayerNestedScroll.layoutParams as CoordinatorLayout.LayoutParams
            // Gives the behavior this binding right away, before the first onStart and onResume
            // replace it.
            params.behavior = AudioFullPlayerBehavior().also {
                it.binding = this
            }
            fullPlayerNestedScroll.layoutParams = params
            // Seeking starts disabled; the seekBlocked observer enables dragging only when the
            // presenter reports it is not blocked.
            progressBar.setDraggable(false)
        }

        with(audioSleepPresenter) {
            getSleepMillisLiveData().observe(viewLifecycleOwner) { millis ->
                mainHandler.removeCallbacksAndMessages(null)

                // A value of 0 or more means sleep mode is on: 0 activates the button and posts
                // the auto signal with no delay, while null or -1 deactivates it and posts
                // nothing.
                binding?.buttonFragmentPlayerSleepMode?.isActivated = millis != null && millis >= 0

                if (millis != null && millis >= 0) {
                    mainHandler.postDelayed({
                        audioSleepPresenter.showAutoSignal()
                    }, millis)
                }
            }

            // Only ever activates the button; a false value leaves it unchanged.
            getAutoSignalVisibleLiveData().observe(viewLifecycleOwner) { autoSignal ->
                if (autoSignal == true) {
                    binding?.buttonFragmentPlayerSleepMode?.isActivated = true
                }
            }

            getSleepEnabledLiveData().observe(viewLifecycleOwner) {
                binding?.buttonFragmentPlayerSleepMode?.apply {
                    isActivated = it
                }
            }

            // A second observer on the same LiveData; both run on each change.
            getSleepEnabledLiveData().observe(viewLifecycleOwner, AudioFullPlayerSleepEnabledObserver(this@AudioFullPlayerFragment))
        }

        audioFullPlayerPresenter.seekBlocked.observe(viewLifecycleOwner) { isBlocked ->
            binding?.progressBar?.setDraggable(!isBlocked)
        }

        // Each new audio-and-item pair rebuilds the title, the share action, the wave listener and
        // the cover.
        audioServiceManager.currentAudioLiveData.observe(viewLifecycleOwner) { pair ->
            updatePlayerUi(this, pair)
        }

        audioServiceManager.restartRequestLiveData.observe(viewLifecycleOwner) { event ->
            lastRestartRequest = event.peekContent()
        }

        sharedViewModel.value.playerExpandedEvent.observe(viewLifecycleOwner, AudioFullPlayerExpandedObserver(this))

        audioFullPlayerPresenter.speed.observe(viewLifecycleOwner) { speed ->
            val speedText = if (speed.floatValue == 1F) {
                getString(R.string.text_speed_default)
            } else {
                speed.floatValue.toString()
            }
            binding?.speedButton?.text = speedText
        }

        audioFullPlayerPresenter.title.observe(viewLifecycleOwner) {
            binding?.programTitle?.text = it
            // The accessibility text is the progress-bar label, a space, then the title.
            binding?.progressBar?.waveProgressView?.controlContentDescription =
                "${requireContext().getString(R.string.acc_audio_progress_bar)} $it"
        }

        // The seek buttons and the wave set the position to play from.
        audioFullPlayerPresenter.progress.observe(viewLifecycleOwner) { progress ->
            audioServiceManager.seekAudioTo(progress, activity)
        }

        // The adapter receives the whole remaining queue each time; a null value also reaches
        // submitList.
        audioServiceManager.remainingQueueLiveData.observe(viewLifecycleOwner, { remainingQueue ->
            (binding?.recyclerView?.adapter as? AudioFullPlayerAdapter)?.submitList(remainingQueue)
        })

        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let { pair ->
                onPlayerStateChanged(pair)
            }
        })

        audioServiceManager.positionLiveData.observe(viewLifecycleOwner, { position ->
            audioFullPlayerPresenter.setPosition(position.peekContent())
        })

        audioServiceManager.remainingTimeLiveData.observe(viewLifecycleOwner, { percentDuration ->
            audioFullPlayerPresenter.setDuration(percentDuration.peekContent())
            binding?.remainingTimePlayerText?.setText(
                TimeUtils.formatTime(
                    percentDuration.peekContent(),
                    "HH:mm:ss"
                )
            )
        })

        audioServiceManager.progressPercentLiveData.observe(viewLifecycleOwner, { progressPercent ->
            binding?.progressBar?.waveProgressView?.progress = progressPercent.peekContent()
        })

        // Also runs in onStart, so on first creation the timer is refreshed twice, once here and
        // once on start.
        refreshSleepTimer()
    }

    /**
     * Compares the stored sleep end time with the current clock. A time already passed resets
     * sleep mode; otherwise the presenter receives the remaining milliseconds and restarts its
     * timer. If the stored sleep is marked as finished, the auto signal is shown first.
     */
    private fun refreshSleepTimer() {
        getContext()?.let { context ->
            val millis = context.getSleepModeMillis()

            audioSleepPresenter.apply {
                if (millis <= System.currentTimeMillis()) {
                    resetSleep()
                } else {
                    getContext()?.let {
                        if (it.isSleepFinished("com.quatabex.melodiafm.SHARED_PREFERENCES")) {
                            showAutoSignal()
                        }
                    }

                    // Never schedule less than one second ahead
                    setSelectedMillis(
                        if ((millis - System.currentTimeMillis()) > 1000L) {
                            // With the end 90000 ms ahead, 90000 is passed; with it 500 ms ahead,
                            // the else branch passes 1000.
                            millis - System.currentTimeMillis()
                        } else {
                            1000L
                        }
                    )

                    refreshTimer()
                }
            }
        }
    }

    /**
     * pair.first is the player status and pair.second the ad progress, which is only used while an
     * ad plays.
     */
    internal fun onPlayerStateChanged(pair: Pair<String, String?>) {

        // Ad playback disables skipping and switches the controls to their ad state; the play
        // button gets its loading icon from updateAdState.
        if (pair.first == AudioBroadcastConstants.statusPlayingAd()) {
            setSkipButtonEnabled(false)
            updateAdState(pair.second, isPlaying = true)
        } else {
            // Re-enables skip, restore and share first; the status branches below may then disable
            // skip again.
            updateAdState(pair.second, isPlaying = false)
            binding?.apply {
                playButton?.setImageResource(
                    if (pair.first == AudioBroadcastConstants.statusPlaying()) {
                        R.drawable.ic_play_icon
                    } else {
                        R.drawable.ic_pause_icon
                    }
                )
            }

            when (pair.first) {
                AudioBroadcastConstants.statusPaused(),
                AudioBroadcastConstants.statusIdle(),
                AudioBroadcastConstants.statusStopped() -> {
                    // Skip stays enabled when paused and is disabled when idle or stopped;
                    // statuses matched by no branch keep the state set by updateAdState.
                    setSkipButtonEnabled(pair.first == AudioBroadcastConstants.statusPaused())

                    if (pair.first == AudioBroadcastConstants.statusIdle() || pair.first == AudioBroadcastConstants.statusStopped()) {
                        // Idle and stopped re-read the service's speed so the speed label matches
                        // it.
                        audioFullPlayerPresenter.setSpeed(audioServiceManager.playbackSpeed)

                        val sleepMillis = audioSleepPresenter.getSleepMillisLiveData().value
                        // With no sleep time set (null or negative), sleep is reset only if the
                        // auto signal is visible. With a time set, it is reset once the stored end
                        // time has been reached or while the auto signal is visible; with no
                        // context the time check counts as not reached.
                        val shouldResetSleep = if (sleepMillis == null || sleepMillis < 0) {
                            audioSleepPresenter.getAutoSignalVisibleLiveData().value == true
                        } else {
                            (getContext()?.let { context ->
                                val millis = context.getSleepModeMillis()

                                (System.currentTimeMillis() >= millis)
                            } ?: false) || audioSleepPresenter.getAutoSignalVisibleLiveData().value == true
                        }

                        if (shouldResetSleep) {
                            audioSleepPresenter.resetSleep()
                            // The button update is posted to the UI thread; the binding is read
                            // again when it runs, so a destroyed view is skipped.
                            activity?.runOnUiThread {
                                binding?.buttonFragmentPlayerSleepMode?.isActivated = false
                            }
                        }
                    }

                }
                AudioBroadcastConstants.statusPlaying() -> {
                    setSkipButtonEnabled(true)
                }
            }
        }

        // Runs after every status, including ad playback, so the play button always ends up
        // enabled.
        binding?.apply { playButton?.isEnabled = true }
    }

    /**
     * Undoes what applyExpandedState changes: it restores the background and lets the app bar
     * scroll, exit until collapsed and snap again. The ad view is destroyed only while its tag is
     * true, which marks a standalone ad request as issued.
     */
    internal fun resetAdLayout() {
        binding?.apply {
            fullPlayerNestedScroll.setBackgroundResource(R.drawable.background_full_player)

            val params = collapsingLayout.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags =
                (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
            collapsingLayout.layoutParams = params
            if (audioFullPlayerAdView.tag == true) {
                audioFullPlayerAdView.destroyAdView()
                audioFullPlayerAdView.tag = null
                isAdLoaded = false
            }
        }
    }

    /**
     * A disabled skip button is drawn at 0.3 alpha and an enabled one at full opacity.
     */
    private fun setSkipButtonEnabled(enabled: Boolean) {
        binding?.nextButton?.apply {
            isEnabled = enabled
            alpha = if (enabled) {
                1f
            } else {
                0.3f
            }
        }
    }

    /**
     * Stores visibility in the behavior and assigns layoutParams again so the CoordinatorLayout
     * sees the change, then fades the effect view. The fade starts from the fragment root view's
     * alpha, or from 0 without a view.
     */
    internal fun animateFullPlayerAlpha(show: Boolean) {
        binding?.apply {
            if (show) {
                val params = fullPlayerNestedScroll.layoutParams as CoordinatorLayout.LayoutParams
                (params.behavior as? AudioFullPlayerBehavior)?.viewsVisible = true
                fullPlayerNestedScroll.layoutParams = params
                ObjectAnimator
                    .ofFloat(viewAlphaEffect, "alpha", view?.alpha ?: 0f, 1f)
                    .start()
            } else {
                val params = fullPlayerNestedScroll.layoutParams as CoordinatorLayout.LayoutParams
                (params.behavior as? AudioFullPlayerBehavior)?.viewsVisible = false
                fullPlayerNestedScroll.layoutParams = params
                ObjectAnimator
                    .ofFloat(viewAlphaEffect, "alpha", view?.alpha ?: 0f, 0f)
                    .start()
            }
        }
    }

    /**
     * During an ad, restore, share and skip are disabled and dimmed to 0.3, and the wave view is
     * told an ad is playing. Afterwards the elapsed time is rebuilt from the wave percentage, the
     * remaining time is shown again and the presenter republishes the title.
     */
    internal fun updateAdState(progress: String?, isPlaying: Boolean) {
        setSkipButtonEnabled(!isPlaying)

        val enabled = !isPlaying

        binding?.apply {
            restoreButton.apply {
                isEnabled = enabled
                isClickable = enabled
            }

            shareButton.apply {
                isEnabled = enabled
                isClickable = enabled
            }

            val buttonsAlpha = if (enabled) 1f else 0.3f
            restoreButton.alpha = buttonsAlpha
            shareButton.alpha = buttonsAlpha
        }

        binding?.apply {
            progressBar.adPlaying = isPlaying

            if (isPlaying) {
                playButton.setImageResource(R.drawable.ic_ad_loading_icon)

                // Ad progress arrives as "current/total"
                progress?.let { currentProgress ->
                    progressText.text =
                        String.format(
                            TimeUtils.spainLocale,
                            resources.getString(R.string.acc_ad_progress),
                            currentProgress.split("/")[0],
                            currentProgress.split("/")[1]
                        )
                }

                // isInvisible keeps the label's space, so the layout does not shift during the ad.
                remainingTimePlayerText.isInvisible = true
            } else {
                val progressPercent = progressBar.waveProgressView.progress

                progressText.text =
                    TimeUtils.formatTime(
                        audioFullPlayerPresenter.percentToMillis(progressPercent),
                        "HH:mm:ss"
                    )
                remainingTimePlayerText.isVisible = true

                audioFullPlayerPresenter.publishTitle()
            }
        }
    }

    companion object {
        internal const val DEFAULT_INDEX = 0

        /**
         * Does nothing unless playback is active. Expanded shows the title instead of the name,
         * stops the app bar from scrolling, removes the background and requests the standalone ad
         * once, guarded by both the view tag and isAdLoaded. Collapsed restores the layout through
         * resetAdLayout.
         */
        fun applyExpandedState(fragment: AudioFullPlayerFragment, isExpanded: Boolean) {
            if (fragment.isPlaybackActive) {
                if (isExpanded) {
                    if (fragment.isPlaybackActive) {
                        fragment.binding?.apply {
                            programTitle.isVisible = true
                            programName.isVisible = false

                            collapsingLayout.updateLayoutParams<AppBarLayout.LayoutParams> {
                                scrollFlags =
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                            }

                            fullPlayerNestedScroll.setBackgroundResource(0)

                            with(audioFullPlayerAdView) {
                                if (tag != true && !fragment.isAdLoaded) {
                                    // Both markers are set before adSizes is checked, so when
                                    // adSizes is null no request is made and none is retried.
                                    tag = true
                                    fragment.isAdLoaded = true

                                    adSizes?.let {
                                        loadAdRequest(
                                            type = AdTypeEnum.STANDALONE,
                                            sizes = it,
                                            contentURL = "https://www.radio-station.example",
                                            stationName = fragment.signalPresenter.signalState.value?.name,
                                            pageType = (fragment.audioServiceManager.imaPageType.value ?: ImaPageTypesEnum.OTHER_PAGE).value
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    fragment.resetAdLayout()
                }
            }
        }

        fun updatePlayerUi(fragment: AudioFullPlayerFragment, pair: Pair<AudioPlayerVO, BaseAudioVO>) {
            fragment.binding?.apply {
                // With a share URL, the share item is shown and its click starts a chooser for a
                // plain-text send titled with the audio name; other menu items are not consumed.
                pair.first.shareUrl?.let { shareUrl ->
                    toolbar.menu.findItem(R.id.action_share).isVisible = true
                    toolbar.setOnMenuItemClickListener {
                        when (it?.itemId) {
                            R.id.action_share -> {
                                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, shareUrl)
                                }
                                fragment.startActivity(Intent.createChooser(shareIntent, pair.first.name))

                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                } ?: run {
                    // Without a share URL, the item is hidden and the menu falls back to the
                    // listener with index 0.
                    toolbar.menu.findItem(R.id.action_share).isVisible = false
                    toolbar.setOnMenuItemClickListener(AudioFullMenuClickListener(fragment, 0))
                }

                fragment.audioFullPlayerPresenter.setDurationText(
                    pair.second.duration.toString()
                )

                // Replaces any earlier listener. Progress updates recompute the remaining time; a
                // selection sets the elapsed label and seeks only when dragging is enabled.
                progressBar.setWaveProgressViewListener(object : WaveProgressViewListener {
                    override fun onUpdateProgress(progress: Int) {
                        remainingTimePlayerText.text = TimeUtils.formatTime(
                            fragment.audioFullPlayerPresenter.remainingMillis(progress),
                            "HH:mm:ss"
                        )
                    }

                    override fun onProgressSelect(
                        progressPercent: Int,
                        isDragEnable: Boolean
                    ) {
                        progressText.text = TimeUtils.formatTime(
                            fragment.audioFullPlayerPresenter.percentToMillis(progressPercent),
                            "HH:mm:ss"
                        )
                        // A position the user picked on the wave is played from.
                        if (isDragEnable) fragment.audioFullPlayerPresenter.seekToPercent(progressPercent)
                    }
                })

                fragment.audioFullPlayerPresenter.setRestoreTitle(pair.first.name)
                programTitle.text = pair.first.name
                programName.text = pair.first.name

                // Starts the remaining-time label at 0 percent, before any progress arrives.
                remainingTimePlayerText.text = TimeUtils.formatTime(
                    fragment.audioFullPlayerPresenter.remainingMillis(0),
                    "HH:mm:ss"
                )

                // Casts the Glide request manager to the app's generated type; this assumes the
                // app's generated Glide API is set up.
                val requests = Glide.with(fragment) as GlideRequests

                // Without a cover image the effect view is hidden and the target cleared
                val model: Any = pair.second.image?.url?.appendCropPath(Crop.CROP_16_9_349_620)
                    ?: run {
                        // return here leaves updatePlayerUi itself, because apply and run are
                        // inlined.
                        fragment.animateFullPlayerAlpha(false)
                        requests.clear(cover)
                        return
                    }

                requests
                    .load(model)
                    .placeholder(R.drawable.layer_loader_default_cover_placeholder)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            fragment.animateFullPlayerAlpha(false)

                            // Returning false lets Glide still put the error drawable into the
                            // cover.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Only bitmap results show the effect; other drawable types leave its
                            // alpha unchanged.
                            if (resource is BitmapDrawable) {
                                fragment.animateFullPlayerAlpha(true)
                            }

                            return false
                        }
                    })
                    .error(R.drawable.layer_loader_default_cover_placeholder)
                    .into(cover)
            }
        }
    }

    /**
     * An offset of 0 means the app bar is fully expanded; any other offset, for example -40,
     * counts as collapsed.
     */
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        applyExpandedState(this@AudioFullPlayerFragment, verticalOffset == 0)
    }

    private val onItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // When the gesture ends, the parent may intercept touches again.
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                    // e.y is relative to the list and rv.y is its position in the parent, so the
                    // sum is in parent coordinates. With top 200, bottom 800 and y 200, a touch at
                    // e.y 100 gives 300, which is inside the range, so the parent is kept from
                    // intercepting.
                    val direction = e.y + rv.y

                    rv.parent.requestDisallowInterceptTouchEvent(
                        direction.toInt() in rv.top..rv.bottom
                    )
                }
            }
            // Returning false never takes the gesture away from the list; the listener only tells
            // the parent whether it may intercept.
            return false
        }
    }
}
