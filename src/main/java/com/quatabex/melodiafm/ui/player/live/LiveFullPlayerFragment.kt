/*
 * Shows the full-screen player for the selected live item: its title, presenters, start and end
 * times, image and next program, plus a wave bar showing how far the current time slot has run.
 * Each change from AudioServiceManager (selected item, live content, channel, progress percent,
 * playback events, restart requests) is routed back into bindLiveItem or handlePlaybackState.
 * These two share currentItem and progressDuration. The sleep timer runs through the
 * activity-scoped AudioSleepPresenter: its observers keep sleepFireMillis, schedule or cancel the
 * alarm and animate the sleep button, and handlePlaybackState stops the audio once the timer has
 * run out. binding exists only between onCreateView and onDestroyView, so each use of it goes
 * through a safe call.
 */
package com.quatabex.melodiafm.ui.player.live

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.audioservice.AudioServiceManager.LiveSignalChannel
import com.dorroria.shared.di.modules.GlideApp
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.bindToActivity
import com.dorroria.shared.extension.getAlarmManager
import com.dorroria.shared.extension.getNamedSharedPreferences
import com.dorroria.shared.extension.isSleepFinished
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenter
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import com.dorroria.shared.utils.Event
import com.dorroria.shared.utils.TimeUtils
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentLiveFullPlayerBinding
import com.quatabex.melodiafm.extension.cancelSleepModeAlarm
import com.quatabex.melodiafm.extension.checkIfFragmentAttached
import com.quatabex.melodiafm.extension.destroyAdView
import com.quatabex.melodiafm.extension.getSleepModeMillis
import com.quatabex.melodiafm.extension.joinWithConjunction
import com.quatabex.melodiafm.extension.scheduleSleepModeAlarm
import com.quatabex.melodiafm.ui.customview.waveprogress.WaveProgressView
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Locale
import kotlin.math.abs

class LiveFullPlayerFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; observers and listeners that fire
     * outside that window find null and do nothing.
     */
    private var binding: FragmentLiveFullPlayerBinding? = null

    val audioServiceManager: AudioServiceManager by inject()

    /**
     * The activity-scoped presenters share their state with other screens of the same activity,
     * while presenter belongs to this fragment alone.
     */
    val signalPresenter: SignalPresenter by activityViewModel<SignalPresenterImpl>()
    val bottomPlayerPresenter: BottomPlayerPresenterImpl by activityViewModel()
    val presenter: LiveFullPlayerPresenter by viewModel<LiveFullPlayerPresenterImpl>()
    private val audioSleepPresenter: AudioSleepPresenter by activityViewModel<AudioSleepPresenterImpl>()

    /**
     * Item last bound by bindLiveItem; it is set back to null when live content or the selected
     * channel's content is missing, and on idle it resets the wave progress.
     */
    private var currentItem: LiveItemVO? = null
    /**
     * Runs the wave bar from its clamped progress up to 100; it is cancelled on idle and in
     * onDestroyView.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Written by computeProgress as TimeUtils.millisUntil(null, endHour); it is the animation
     * length and, divided by playbackSpeed, the sleep time selected.
     */
    private var progressDuration = 0L
    /**
     * Absolute wall-clock time at which sleep fires, or 0 when none is known; onResume chooses its
     * branch from it and the sleep-enabled observer zeroes it.
     */
    private var sleepFireMillis = 0L
    /**
     * Formatted start time saved by bindLiveItem so updateTimeText can restore it once an ad ends.
     */
    private var currentTimeText = ""

    /**
     * When true, the next progress event pushes the selected sleep time even if the percent hasn't
     * changed; it starts true and is set again when an alarm is scheduled while the auto signal is
     * visible.
     */
    private var forceProgressUpdate = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveFullPlayerBinding.inflate(inflater, container, false)
        // The binding was just assigned, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        binding?.adView?.destroyAdView()
        // The wave of the next view gets its own animator from its first playing event.
        progressAnimator?.cancel()

        super.onDestroyView()
        // Cleared after super so later callbacks see null rather than views of a destroyed layout.
        binding = null
    }

    override fun onPause() {
        // The ad view is paused and resumed together with the fragment.
        binding?.adView?.pause()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.adView?.resume()
        // With a known fire time on Android 12 or above and exact-alarm permission, the presenter
        // gets the time left; for example, a fire time 10,000 ms ahead gives onAlarmFired(10000),
        // and one already past gives a negative value. Without that permission nothing happens.
        // With no fire time, the latest playback event is applied again so the button and progress
        // catch up with changes made while paused.
        if (sleepFireMillis > 0) {
            if (sleepFireMillis > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && requireContext().getAlarmManager().canScheduleExactAlarms()) {
                Timber.d("alarm onResume firesOnMillisToSleep to observe millis to set alarm")
                if (sleepFireMillis > 0) {
                    audioSleepPresenter.onAlarmFired(sleepFireMillis - System.currentTimeMillis())
                }
            }
        } else {
            audioServiceManager.currentPlaybackEvent.value?.peekContent()?.let(::handlePlaybackState)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs each time the fragment becomes visible, to line the presenter up with the stored
        // alarm time; onViewCreated also calls it.
        scheduleSleepTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding: FragmentLiveFullPlayerBinding ->
            // --- LIVE AD ---
            // the tag marks whether the ad has already been requested
            binding.adView.tag = false

            // --- TOOLBAR ---
            binding.toolbar.apply {
                bindToActivity(activity)
                // Default handler that goes back; bindLiveItem replaces it with the share handler
                // when the item has a URL.
                setOnMenuItemClickListener(LiveToolbarMenuListener(this@LiveFullPlayerFragment))
            }

            // --- WAVE_PROGRESS_BAR ---
            binding.progressBar.apply {
                // Function references are called when the wave view needs them, so it reads
                // current service state, not a snapshot.
                waveProgressView.audioStopped = audioServiceManager::isServiceStopped
                waveProgressView.notRequiresWifiDialog = audioServiceManager::notRequiresWifiDialog
                waveProgressView.updateWifiReproductionSetting = signalPresenter::setSignalMuted
            }

            // --- CLOSE ---
            binding.closeButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

            // --- LIVE_DATA ---
            bindLiveItem()

            // --- SLEEP TIMER ---
            binding.sleepButton.setOnClickListener { checkIfFragmentAttached(AudioTimerDialogAction()) }

            // --- CAR MODE ---
            binding.carModeButton.setOnClickListener(LiveFullPlayerOnClickListener(this@LiveFullPlayerFragment, 0))

            binding.progressBar.setDraggable(false)
        }

        audioSleepPresenter.getSleepMillisLiveData().observe(viewLifecycleOwner) { millis: Long? ->
            binding?.apply {
                // On Android 12 and above, only the first non-null value is kept. While
                // sleepFireMillis is non-zero, onResume takes the alarm branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && sleepFireMillis == 0L) {
                    if (millis != null) {
                        sleepFireMillis = System.currentTimeMillis() + millis
                    }
                }
                // The sleep button animates below Android 12, or when exact alarms may be
                // scheduled; otherwise it shows the off icon.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && requireContext().getAlarmManager().canScheduleExactAlarms())) {
                    setWaveAnimating(true)
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !requireContext().getAlarmManager().canScheduleExactAlarms())) {
                        setWaveAnimating(false)
                    }
                }

                // Each non-null value schedules an alarm for now plus millis; for example, 600,000
                // gives an alarm ten minutes ahead, while sleepFireMillis keeps its first value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && millis != null) {
                    context?.let { context: Context ->
                        val firesOnMillis: Long = System.currentTimeMillis() + millis
                        val sleepEnabled: Boolean? = audioSleepPresenter.getAutoSignalVisibleLiveData().value
                        // While the auto signal is visible, the next progress event must push the
                        // selected time even if the percent is unchanged.
                        if (sleepEnabled == true) {
                            forceProgressUpdate = true
                        }
                        context.scheduleSleepModeAlarm(firesOnMillis, sleepEnabled)
                    }
                }
            }
        }

        // When it turns visible, the selection becomes progressDuration over the playback speed,
        // if that exceeds one second; for example, 1,800,000 ms at speed 1.5 selects 1,200,000 ms.
        // When hidden, the flag is cleared in the same preferences file that scheduleSleepTimer
        // checks with isSleepFinished.
        audioSleepPresenter.getAutoSignalVisibleLiveData().observe(viewLifecycleOwner) { visible: Boolean ->
            if (visible) {
                if (binding?.progressBar?.waveProgressView != null && progressDuration / audioServiceManager.playbackSpeed > 1000.0F) {
                    audioSleepPresenter.apply {
                        setSelectedMillis((progressDuration / audioServiceManager.playbackSpeed).toLong())
                        refreshTimer()
                    }
                }
            } else {
                context?.getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")?.edit()?.putBoolean("SLEEP_FINISH_PREF", false)?.apply()
            }
        }

        // Enabling sleep stops the button animation, cancels the pending alarm and zeroes
        // sleepFireMillis, so onResume goes back to applying the playback state.
        audioSleepPresenter.getSleepEnabledLiveData().observe(viewLifecycleOwner) { enabled: Boolean ->
            if (enabled) {
                setWaveAnimating(false)
                context?.cancelSleepModeAlarm()
                sleepFireMillis = 0L
            }
        }

        // Any change to the selected item rebinds the whole screen.
        audioServiceManager.selectedLiveItemLiveData.observe(viewLifecycleOwner) {
            bindLiveItem()
        }

        // --- DIRECTO TRACKING ---
        audioServiceManager.restartRequestLiveData.observe(viewLifecycleOwner) { event: Event<Boolean> ->
            audioServiceManager.currentPlaybackEvent.value?.peekContent()?.let(::handlePlaybackState)
            // The playback state is applied again for every request, but only a true payload
            // rebinds the item, tracks the page and may load the ad.
            if (event.peekContent()) {
                bindLiveItem()
                // --- TRACKING ---
                presenter.trackDirectoPage()
                binding?.adView?.apply {
                    // request the ad only once per view
                    if (tag != true) {
                        tag = true
                        // post delays loading until the UI thread has finished its current work on
                        // the view.
                        post { loadAd(AdManagerAdRequest.Builder().build()) }
                    }
                }
            }
        }

        // emits whenever the live content or the selected channel changes
        val combinedLiveData: MediatorLiveData<Pair<LiveVO?, LiveSignalChannel?>> = MediatorLiveData()

        // Before any channel is chosen, the pair defaults to LIVE so the source still emits.
        combinedLiveData.addSource(audioServiceManager.liveContentLiveData) { liveData ->
            val selectedChannel = audioServiceManager.selectedChannelLiveData.value ?: LiveSignalChannel.LIVE
            combinedLiveData.setValue(liveData to selectedChannel)
        }
        combinedLiveData.addSource(audioServiceManager.selectedChannelLiveData) { selectedChannel ->
            combinedLiveData.setValue(audioServiceManager.liveContentLiveData.value to selectedChannel)
        }

        // Only the content half of the pair is checked; bindLiveItem reads the selected item
        // itself, not the pair.
        combinedLiveData.observe(viewLifecycleOwner) { (liveContent, _) ->
            if (liveContent != null)
                bindLiveItem()
            else
                currentItem = null
        }

        audioServiceManager.liveContentLiveData.observe(viewLifecycleOwner) { liveVO ->
            // Only the channel observer of the latest content stays registered.
            audioServiceManager.selectedChannelLiveData.removeObservers(viewLifecycleOwner)
            audioServiceManager.selectedChannelLiveData.observe(viewLifecycleOwner) { selectedChannel: LiveSignalChannel ->
                // keep only the items of the selected channel
                val channelContent: LiveVO? = liveVO.items.firstOrNull { it.channelName == selectedChannel.name }?.let { item: LiveItemVO ->
                    LiveVO(listOf(item), liveVO.nextItems?.firstOrNull { it.channelName == selectedChannel.name }?.let(::listOf))
                }
                // channelContent keeps the first item whose channelName equals the selected
                // channel's name, plus the first matching next item, but only whether it is null
                // matters; for example, a channel with no matching item clears currentItem.
                if (channelContent != null)
                    bindLiveItem()
                else
                    currentItem = null
            }
        }

        // --- PLAYBACK CONTROLS ---
        audioServiceManager.progressPercentLiveData.observe(viewLifecycleOwner) { event ->
            if (audioSleepPresenter.getAutoSignalVisibleLiveData().value == true) {
                // While the auto signal is visible, a changed percent or the force flag pushes the
                // time left in the program as the sleep selection; the flag is cleared after the
                // first pass.
                binding?.progressBar?.waveProgressView?.let { waveProgressView: WaveProgressView ->
                    if ((event.peekContent() != waveProgressView.progress) || forceProgressUpdate) {
                        if (progressDuration / audioServiceManager.playbackSpeed > 1000.0F) {
                            audioSleepPresenter.apply {
                                setSelectedMillis((progressDuration / audioServiceManager.playbackSpeed).toLong())
                                refreshTimer()
                            }
                        }
                        forceProgressUpdate = false
                    }
                }
            }

            // The percent is written only when it differs, so the wave view is not set again with
            // the same value.
            event?.let {
                val percent: Int = it.peekContent()
                binding?.progressBar?.waveProgressView?.let { waveProgressView: WaveProgressView ->
                    if (percent != waveProgressView.progress)
                        waveProgressView.progress = percent
                }
            }
        }

        audioServiceManager.currentPlaybackEvent.observe(viewLifecycleOwner) { event: Event<Pair<String, String>>? ->
            event?.peekContent()?.let { playbackEvent: Pair<String, String> ->
                handlePlaybackState(playbackEvent)
            }
        }

        // The presenter's live state enables or disables the play button; playback events enable
        // it again too.
        presenter.liveState.observe(viewLifecycleOwner) { ready: Any? ->
            binding?.playButton?.isEnabled = ready as Boolean
        }

        // Called after all observers are registered, so the values it sets on the presenter reach
        // them.
        scheduleSleepTimer()
    }

    /**
     * playbackEvent.first is the status compared with AudioBroadcastConstants, and second carries
     * extras such as the ad section text.
     */
    private fun handlePlaybackState(playbackEvent: Pair<String, String>) {
        binding?.apply {
            // Every event re-enables the button that DisplayPlayerDataAction disabled on click.
            playButton.isEnabled = true
            // During an ad, only the time text changes; the progress, icon and sleep check are
            // left alone.
            if (playbackEvent.first == AudioBroadcastConstants.statusPlayingAd()) {
                updateTimeText(playbackEvent.second, true)
            } else {
                updateTimeText(playbackEvent.second, false)
                // The icon shows pause only for the playing status; every other status shows play.
                val isPlaying: Boolean = playbackEvent.first == AudioBroadcastConstants.statusPlaying()
                binding?.playButton?.setImageResource(
                    if (isPlaying)
                        R.drawable.ic_unstyled_pause
                    else
                        R.drawable.ic_unstyled_play)

                when (playbackEvent.first) {
                    // On idle the wave jumps back to the slot's computed position and the
                    // animation stops, then the sleep timer is checked.
                    AudioBroadcastConstants.statusIdle() -> {
                        currentItem?.let {
                            progressBar.waveProgressView.progress = computeProgress(it.startHour, it.endHour)
                        }
                        progressAnimator?.cancel()

                        // --- STOP PLAYBACK WHEN THE SLEEP TIMER HAS RUN OUT ---
                        val time: Long = audioSleepPresenter.getSleepMillisLiveData().value ?: return
                        // If the stored fire time is still ahead, playback stops only when the
                        // wave is at 100, the sleep time is exactly 0 and the auto signal is
                        // visible. Once the fire time has passed, or there is no context so it
                        // reads 0, playback stops whenever this condition holds.
                        if (time >= 0 || audioSleepPresenter.getAutoSignalVisibleLiveData().value == true) {
                            val fireTime: Long = context?.getSleepModeMillis() ?: 0L
                            if (System.currentTimeMillis() < fireTime) {
                                val waveProgressView: WaveProgressView? = binding?.progressBar?.waveProgressView
                                if (waveProgressView == null || waveProgressView.progress < 100 || time != 0L || audioSleepPresenter.getAutoSignalVisibleLiveData().value != true) {
                                    return
                                }
                            }
                            // Sleep is reset before the audio stops, so observers see it off when
                            // the stop takes effect.
                            audioSleepPresenter.resetSleep()
                            audioServiceManager.stopAudio(false, requireActivity())
                        }
                    }
                    AudioBroadcastConstants.statusPlaying() -> {
                        // Each playing event tries to start the wave animation;
                        // setProgressAnimation leaves a running one alone.
                        setProgressAnimation()
                    }
                }
            }
        }
    }

    /**
     * Fills every view from the selected item and sets the play and toolbar handlers again,
     * because they depend on the item.
     */
    private fun bindLiveItem() {
        binding?.apply {
            // With no selected item it returns at once, leaving currentItem and the views as they
            // were.
            currentItem = audioServiceManager.selectedLiveItemLiveData.value ?: return

            programTitle.text = currentItem!!.title
            hostsText.text = currentItem!!.presenters.joinWithConjunction(requireContext())

            // The formatted start text is kept in currentTimeText so updateTimeText can put it
            // back after an ad.
            currentTimeText = resources.getString(R.string.live_time_start_text).format(Locale.US, TimeUtils.formatHourMinute(currentItem!!.startHour))
            startTimeText.text = currentTimeText
            endTimeText.text = resources.getString(R.string.live_time_end_text).format(Locale.US, TimeUtils.formatHourMinute(currentItem!!.endHour))

            GlideApp.with(this@LiveFullPlayerFragment).load(currentItem!!.image?.url?.appendCropPath(Crop.CROP_VERTICAL_540_350)).centerCrop().placeholder(R.drawable.bitmap_placeholder).into(programImage)

            // The next title comes from the first next item of the full live content, not filtered
            // by channel; if there is none, its container is hidden.
            audioServiceManager.liveContentLiveData.value?.let { liveData: LiveVO ->
                binding?.apply {
                    val nextItems: List<LiveItemVO>? = liveData.nextItems
                    if (!nextItems.isNullOrEmpty())
                        nextProgramTitle.text = nextItems[0].title
                    else
                        nextProgramContainer.visibility = View.INVISIBLE
                }
            }

            // computeProgress also refreshes progressDuration, which the animation and the sleep
            // selection read.
            progressBar.waveProgressView.progress = computeProgress(currentItem!!.startHour, currentItem!!.endHour)

            // --- PLAY / PAUSE ---
            playButton.setOnClickListener { DisplayPlayerDataAction(this@LiveFullPlayerFragment, playButton).invoke() }

            // --- OPEN IN ACTION ---
            toolbar.apply {
                // An item with a URL shows the open-in entry and gets the share handler; without
                // one the entry is hidden and any menu item goes back.
                currentItem?.url?.let { liveUrl: String ->
                    menu.findItem(R.id.live_open_in_candidate).isVisible = true
                    setOnMenuItemClickListener(OpenInActionListener(this, liveUrl, currentItem!!))
                } ?: run {
                    menu.findItem(R.id.live_open_in_candidate).isVisible = false
                    setOnMenuItemClickListener(LiveToolbarMenuListener(this@LiveFullPlayerFragment))
                }
            }
        }
    }

    /**
     * Handles every menu item by opening a chooser that sends the item title as subject and the
     * URL as text, and reports the click as consumed.
     */
    private inner class OpenInActionListener(private val view: View, private val liveUrl: String, private val liveItem: LiveItemVO) : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            val shareIntent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, liveItem.title)
                .putExtra(Intent.EXTRA_TEXT, liveUrl)
            view.context.startActivity(Intent.createChooser(shareIntent, null))
            return true
        }
    }

    /**
     * Returns the share of totalDuration that progressDuration does not cover; for example, a
     * total of 7,200,000 with 1,800,000 in progressDuration gives (5,400,000 × 100) / 7,200,000 =
     * 75. A zero total returns 0 instead of dividing by zero.
     */
    private fun computeProgress(start: String?, end: String?): Int {
        // --- TIME_SECTION_PROGRESS ---
        progressDuration = TimeUtils.millisUntil(null, end)
        val totalDuration: Long = TimeUtils.millisUntil(start, end)
        return when {
            totalDuration != 0L -> {
                ((totalDuration - progressDuration) * 100 / totalDuration).toInt()
            }
            else -> 0
        }
    }

    /**
     * If an animator exists, a new one replaces it unless the current one is both started and
     * running. If none exists yet, one is created and started.
     */
    @SuppressLint("ObjectAnimatorBinding")
    @Keep
    private fun setProgressAnimation() {
        progressAnimator?.let { animator: ObjectAnimator ->
            binding?.progressBar?.let { progressBar ->
                // restart only when the current animation is not running
                if (!animator.isStarted || !animator.isRunning) {
                    // Starts from clampedProgress, so a resumed animation continues from where the
                    // bar is.
                    progressAnimator = ObjectAnimator.ofInt(progressBar.waveProgressView, "progress", progressBar.waveProgressView.clampedProgress, 100).apply {
                        interpolator = LinearInterpolator()
                        // abs is needed because ObjectAnimator rejects a negative duration; for
                        // example, from 75 with 1,800,000 ms the bar gains about one percent every
                        // 72 seconds.
                        duration = abs(progressDuration)
                    }
                    progressAnimator?.start()
                }
                return
            }
        }
        binding?.progressBar?.let { progressBar ->
            progressAnimator = ObjectAnimator.ofInt(progressBar.waveProgressView, "progress", progressBar.waveProgressView.clampedProgress, 100).apply {
                interpolator = LinearInterpolator()
                duration = abs(progressDuration)
            }
        }
        progressAnimator?.start()
    }

    /**
     * While an ad plays, the start label shows the section text and the end label is hidden;
     * afterwards, the saved start text and the end label come back.
     */
    private fun updateTimeText(extras: String?, isPlayingAd: Boolean) {
        binding?.apply {
            progressBar.adPlaying = isPlayingAd
            val endView = endTimeText
            val startView = startTimeText

            if (isPlayingAd) {
                binding?.playButton?.setImageResource(R.drawable.ic_unstyled_pause)
                // The extras must contain a "/": for example, "2/3" fills the two placeholders
                // with "2" and "3".
                extras?.let { startView.text = resources.getString(R.string.live_time_section).format(TimeUtils.spainLocale, it.split("/")[0], it.split("/")[1]) }
                endView.visibility = View.INVISIBLE
            } else {
                startView.text = currentTimeText
                endView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stopping before starting makes the wave drawable replay from its first frame; turning it off
     * stops the drawable, then swaps in the off icon.
     */
    private fun setWaveAnimating(animating: Boolean) {
        binding?.apply {
            if (animating) {
                sleepButton.setImageResource(R.drawable.animation_wave)
                (sleepButton.drawable as? AnimationDrawable)?.let { animationDrawable: AnimationDrawable ->
                    animationDrawable.stop()
                    animationDrawable.start()
                }
            } else {
                val animationDrawable: AnimationDrawable? = sleepButton.drawable as? AnimationDrawable
                animationDrawable?.stop()
                sleepButton.setImageResource(R.drawable.animation_icon_wave_sleep_off)
            }
        }
    }

    /**
     * Shown in childFragmentManager, so the dialog belongs to this fragment.
     */
    private inner class AudioTimerDialogAction : (Context) -> Unit {
        override fun invoke(context: Context) {
            AudioSleepDialog().show(childFragmentManager, "AudioSleepDialog")
        }
    }

    /**
     * If the stored alarm time is still ahead, the presenter shows the auto signal when the
     * finished flag is set, selects the time left and refreshes its timer. Otherwise sleep is
     * reset.
     */
    private fun scheduleSleepTimer() {
        context?.let { context: Context ->
            val fireTime: Long = context.getSleepModeMillis()
            audioSleepPresenter.apply {
                if (fireTime > System.currentTimeMillis()) {
                    this@LiveFullPlayerFragment.context?.let {
                        if (it.isSleepFinished("com.quatabex.melodiafm.SHARED_PREFERENCES"))
                            showAutoSignal()
                    }
                    // The time left has a floor of one second; for example, 400 ms left still
                    // selects 1000 ms.
                    setSelectedMillis(if (fireTime - System.currentTimeMillis() > 1000L) fireTime - System.currentTimeMillis() else 1000L)
                    refreshTimer()
                } else {
                    resetSleep()
                }
            }
        }
    }

    /**
     * Every menu item closes the player through the back dispatcher.
     */
    private inner class LiveToolbarMenuListener(private val fragment: LiveFullPlayerFragment) : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
    }

    /**
     * Unmutes the signal and clears the stored player state before handing the click to
     * AudioServiceManager.
     */
    private inner class DisplayPlayerDataAction(private val fragment: LiveFullPlayerFragment, private val imageView: ImageView) : () -> Unit {
        override fun invoke() {
            // --- PLAY AUDIO ---
            fragment.signalPresenter.setSignalMuted(false)
            fragment.audioServiceManager.playerState = null

            // The button stays disabled until the next playback event or live state enables it
            // again, which blocks repeated taps.
            imageView.isEnabled = false
            AudioServiceManager.handleLivePlayerClick(fragment.audioServiceManager, fragment.activity)
        }
    }
}
