/*
 * Most entry points take a FragmentActivity and call attach first. attach keeps a weak reference
 * to the newest screen and, on the first call only, takes the application context and registers
 * statusReceiver; until then, commands that need that context do nothing. Every status broadcast
 * goes through onStatus, which sets lastStatus (read by isAudioPlaying, isAudioPaused, isIdle and
 * isServiceStopped), updates the LiveData, binds to a running service while audio plays and starts
 * or stops the one-second progress tick. Live playback runs loadLiveSignal, then selectLiveChannel
 * to pick the item, then startPlayAudioService, which goes through getDvrEnabled into
 * StartPlayAudioServiceStep2. On-demand playback runs setAudioQueue into playQueueFrom, and a stop
 * that comes after the player reports completion moves on to the next audio. LiveData are written
 * through value and Rx results are observed on the main thread, so callers must stay on the main
 * thread.
 */
package com.dorroria.shared.audioservice

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.devbrackets.android.exomedia.data.MediaItemBasic
import com.devbrackets.android.exomedia.plugins.launch.LaunchData
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceBinder
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.extension.enableSharperLog
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.SaveAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.live.GetLiveSignalUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetConvivaEnabledUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetFreewheelEnabledUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.shared.R
import com.dorroria.shared.entity.AudioPlayerVO
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.ComscoreVO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.SelectedAudioSourceEnum
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.mapper.LiveMapper
import com.dorroria.shared.utils.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * The app's side of the audio service: it starts [AudioService] with the live signal or the queue
 * of on-demand audios, sends it the player's commands, listens to its status broadcasts, reads the
 * position from its binder while an audio plays and saves the listening progress. The screens
 * observe its LiveData; the Koin module of the app builds the one instance.
 */
class AudioServiceManager(
    private val getLiveSignalUseCase: GetLiveSignalUseCase,
    val liveMapper: LiveMapper,
    val saveAudioProgressUseCase: SaveAudioProgressUseCase,
    private val getAllAudioProgressUseCase: GetAllAudioProgressUseCase,
    private val getConvivaEnabledUseCase: GetConvivaEnabledUseCase,
    private val getFreewheelEnabledUseCase: GetFreewheelEnabledUseCase,
    val updateWifiSetting: (Boolean) -> Unit,
    advertisingIdUseCase: AdvertisingIdUseCase,
    private val findSettingUseCase: FindSettingUseCase,
    private val getSelectedStationUseCase: GetSelectedStationUseCase,
    private val getCmpConsentString: () -> String?,
    private val appName: String?,
    private val gatewayUrl: String,
    private val getContentType: (ComscoreVO?, MediaItemBasic) -> Int,
    private val getContentMetadata: (ComscoreVO?, MediaItemBasic) -> HashMap<String, String>,
    private val getMetadataForAudioPlayer: (String?) -> HashMap<String, String>?,
    private val trackEvent: (String) -> Unit
) : DefaultLifecycleObserver {

    /**
     * The channels of a station's live signal.
     */
    enum class LiveSignalChannel {
        /**
         * With one value, parseLiveSignalChannel maps every channel name to LIVE, null included,
         * so selectLiveChannel always picks the first item of the live content.
         */
        LIVE
    }

    // ---- live signal

    val liveContentLiveData = MutableLiveData<LiveVO>()
    val selectedLiveItemLiveData = MutableLiveData<LiveItemVO>()
    val selectedChannelLiveData = MutableLiveData<LiveSignalChannel>()
    val liveModeActive = MutableLiveData<Boolean>()
    val hasSchedule = MutableLiveData<Boolean>()
    var currentLive: LiveVO? = null
    var isFirstPlayback = true

    // ---- playback state

    /** The last status of the service, as (status, id of the current audio or ""). */
    val currentPlaybackEvent = MutableLiveData<Event<Pair<String, String>>>()
    /**
     * True for both stopped and idle statuses, so an idle report before any playback also reads as
     * stopped.
     */
    val isPlayerStopped = MutableLiveData<Boolean>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val restartRequestLiveData = MutableLiveData<Event<Boolean>>()

    /** True when the stream's server refused the listener (geoblocked). */
    val geoblockDialogLiveData = MutableLiveData<Event<Boolean>>()
    val imaPageType = MutableLiveData<ImaPageTypesEnum>()

    /** The connection problem that stopped playback; null when none. */
    var playerState: ConnectionDialogTagEnum? = null
    /**
     * Passed back to the service by reproduceAudioPlayer each time an on-demand audio is
     * restarted.
     */
    var playbackSpeed = 1F

    /**
     * Set by the screen that asks whether to play on mobile data: it runs the first action when
     * the user accepts and the second when he declines.
     */
    var playerUpdateCallback: ((() -> Unit, () -> Unit) -> Unit)? = null

    // ---- on-demand queue and progress

    val currentAudioLiveData = MutableLiveData<Pair<AudioPlayerVO, BaseAudioVO>>()
    val sessionLiveData = MutableLiveData<Pair<List<SelectedAudioSourceEnum>, String>>()
    /**
     * Returns the same LiveData object as sessionLiveData, so observers of either one see the same
     * values.
     */
    val sessionInformation: MutableLiveData<Pair<List<SelectedAudioSourceEnum>, String>> get() = sessionLiveData
    /**
     * Holds the audios after the current one, paired with the current index: for a queue of 5
     * played from index 1, it holds audios 2 to 4 and the index 1.
     */
    val remainingQueueLiveData = MutableLiveData<Pair<List<BaseAudioVO>, Int>>()
    val positionLiveData = MutableLiveData<Event<Long>>()
    val remainingTimeLiveData = MutableLiveData<Event<Long>>()
    val progressPercentLiveData = MutableLiveData<Event<Int>>()
    var selectedAudioSources: List<SelectedAudioSourceEnum> = listOf()
    /**
     * Null while the live signal plays, because startPlayAudioService clears it for live starts;
     * onStatus runs the progress tick and saves only while it is set.
     */
    var currentAudioId: String? = null
    /**
     * The last position read by updateProgress, refreshed on every tick whether or not that tick
     * saves.
     */
    var lastSavedPosition = 0L
    /**
     * Replaced as a whole by setAudioQueue; playQueueFrom ignores any index outside it.
     */
    private var queue: List<BaseAudioVO> = listOf()
    /**
     * Index in queue of the audio last started; playNextInQueue moves one past it.
     */
    private var queueIndex = 0

    // ---- wifi-only playback

    val wifiDialogLiveData = MutableLiveData<Event<Boolean>>()
    val pendingActionLiveData = MutableLiveData<Boolean>()
    /**
     * Set to true when showWifiDialogForBackgroundReproduction raises the dialog.
     */
    var wifiDialogPending = false
    /**
     * Mirrors the WIFI_PLAY setting. It is false until refreshWifiSetting has read the setting, so
     * playback is not held back before then.
     */
    private var wifiOnly = false

    // ---- metrics caches

    var convivaEnabledCache: Boolean? = null
    /**
     * Only true makes buildConfig add an ad tag; null (not loaded yet) or false gives no tag.
     */
    var freewheelEnabledCache: Boolean? = null
    /**
     * Put into the ad tag as it is; null becomes an empty value.
     */
    var freewheelAssetId: String? = null

    /** The preferences file whose flag tells that the sleep timer ran out. */
    val sharedPreferencesName = "com.quatabex.melodiafm.SHARED_PREFERENCES"

    /**
     * Holds the one-shot subscriptions: advertising id, settings, flags, selected station and
     * progress reads.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a new loadLiveSignal can dispose the previous live
     * subscription before it follows another station.
     */
    private var liveDisposable: Disposable? = null
    /**
     * Set once by attach. Every command that needs a context returns early while it is null.
     */
    private var appContext: Context? = null
    /**
     * Weak, so the manager, which outlives screens, does not keep one alive. playQueueItem,
     * playAudio and playNextInQueue do nothing once the screen is gone.
     */
    private var lastActivity = WeakReference<FragmentActivity>(null)
    /**
     * Null until the first broadcast arrives, and isIdle counts null as idle.
     */
    private var lastStatus: String? = null
    /**
     * Set only while bound; updateProgress returns early without it.
     */
    private var binder: AudioServiceBinder? = null
    /**
     * Main looper, so the tick runs on the main thread, where LiveData values may be set.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to 0 for each audio in playQueueFrom, so the first save comes ten ticks into each
     * audio.
     */
    private var ticks = 0
    /**
     * A one-shot action run after the next live signal update and then cleared. updateLiveSignal
     * sets it when no live content had been loaded.
     */
    private var playWhenLoaded: (() -> Unit)? = null

    /**
     * Runs at construction, so the advertising id and the freewheel flag are requested before any
     * screen attaches.
     */
    init {
        disposables.add(
            advertisingIdUseCase.getAdvertisingId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdvertisingIdCallback(this), ::logError)
        )
        // The empty callback means nothing waits for the answer; only what
        // FreewheelEnabledCallback does with this manager takes effect.
        getFreewheelEnabled {}
    }

    /**
     * A broadcast may carry a status, a geoblock flag or both, and each is handled on its own.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra(EXTRA_DATA_STATUS)?.let(::onStatus)
            // The dialog is raised only for an explicit true; a missing extra reads as false.
            if (intent.getBooleanExtra(EXTRA_DATA_GEOBLOCKED, false)) geoblockDialogLiveData.value = Event(true)
        }
    }

    /**
     * onStatus binds with flags 0, so binding never creates the service and only links to one that
     * is already running.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type leaves binder null, which makes updateProgress return
            // early.
            binder = service as? AudioServiceBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    /**
     * Reposts itself every PROGRESS_TICK_MS until onStatus removes it.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    /**
     * Keeps the application context the first time a screen hands one: the status broadcasts are
     * received from then on, and the service's binder is read for the position.
     */
    private fun attach(activity: FragmentActivity?) {
        // A null activity stores nothing and registers nothing.
        activity ?: return
        // The weak reference moves to the newest screen on every call, even after the context has
        // been taken.
        lastActivity = WeakReference(activity)
        // Only the first call gets past this point, so the receiver is registered once.
        if (appContext != null) return
        val context = activity.applicationContext
        appContext = context
        // Not exported, so only broadcasts from inside the app reach it.
        ContextCompat.registerReceiver(
            context,
            statusReceiver,
            IntentFilter(AudioBroadcastConstants.statusAction()),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Order matters here: lastStatus is set first because isAudioPlaying, isAudioPaused and the
     * event below read it.
     */
    private fun onStatus(status: String) {
        lastStatus = status
        currentPlaybackEvent.value = Event(status to (currentAudioId ?: ""))
        isPlayerStopped.value = status == AudioBroadcastConstants.statusStopped() || status == AudioBroadcastConstants.statusIdle()
        // An idle status also ends the loading indicator; other statuses leave it as it is.
        if (isAudioPlaying() || isAudioPaused() || status == AudioBroadcastConstants.statusIdle()) {
            isLoadingLiveData.value = false
        }
        if (isAudioPlaying()) {
            // Repeated on every playing status, because the binder may have been dropped since.
            appContext?.let { it.bindService(Intent(it, AudioService::class.java), serviceConnection, 0) }
            // Only on-demand audios track progress, because the live signal leaves currentAudioId
            // null.
            if (currentAudioId != null) {
                // Removed before posting, so repeated playing statuses never start a second tick
                // chain.
                handler.removeCallbacks(progressTick)
                handler.post(progressTick)
            }
        } else {
            handler.removeCallbacks(progressTick)
            if (currentAudioId != null) {
                // Reads the final position before saving, so a pause or stop stores where playback
                // ended.
                updateProgress()
                RunSaveProgress(this).invoke()
                // Advances only on a stop after the player reports completion, so a stop by the
                // user does not skip to the next audio.
                if (status == AudioBroadcastConstants.statusStopped() && binder?.videoView?.isVideoCompleted() == true) {
                    playNextInQueue()
                }
            }
        }
    }

    /** Reads the position of the current audio and publishes it; every tenth tick saves it. */
    private fun updateProgress() {
        // With no binder or no player, nothing is published and the tick is not counted.
        val player = binder?.videoView ?: return
        val position = player.currentPosition
        val durationMs = (player.currentMediaItem.a() * 1000).toLong()
        lastSavedPosition = position
        positionLiveData.value = Event(position)
        // A duration of zero or less skips the remaining time and the percentage, which also
        // avoids dividing by zero.
        if (durationMs > 0) {
            remainingTimeLiveData.value = Event((durationMs - position).coerceAtLeast(0))
            // Integer division: a position of 45000 in a duration of 180000 gives 25.
            progressPercentLiveData.value = Event((position * 100 / durationMs).toInt())
        }
        // Pre-increment, so ticks 10, 20, 30 and so on save; with one-second ticks, progress is
        // saved about every ten seconds while playing.
        if (++ticks % SAVE_EVERY_TICKS == 0) {
            RunSaveProgress(this).invoke()
        }
    }

    // ---- status

    fun isAudioPlaying() = lastStatus == AudioBroadcastConstants.statusPlaying() || lastStatus == AudioBroadcastConstants.statusPlayingAd()

    fun isAudioPaused() = lastStatus == AudioBroadcastConstants.statusPaused()

    /**
     * True before any status arrives, so a fresh manager counts as idle and therefore as stopped.
     */
    fun isIdle() = lastStatus == null || lastStatus == AudioBroadcastConstants.statusIdle()

    fun isServiceStopped() = isIdle() || lastStatus == AudioBroadcastConstants.statusStopped()

    /**
     * Any connection tag in playerState blocks playback; startPlayAudioService resets it to null.
     */
    fun isReadyToPlay() = playerState == null

    /**
     * True until the first status broadcast reaches onStatus.
     */
    fun isPlayerStateUnknown() = currentPlaybackEvent.value == null

    /** False while only Wi-Fi playback is allowed and the device is not on Wi-Fi. */
    fun canStartPlayback() = isReadyToPlay() && notRequiresWifiDialog()

    /**
     * True when Wi-Fi-only is off or when the active network has Wi-Fi transport.
     */
    fun notRequiresWifiDialog() = !wifiOnly || isOnWifi()

    fun onNotRequiresWifiDialog() = notRequiresWifiDialog()

    fun onAudioStopped() = isServiceStopped()

    private fun isOnWifi(): Boolean {
        // With no attached context or no connectivity service, the device counts as off Wi-Fi, so
        // with Wi-Fi-only on the dialog is required.
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Only the active network is checked; with no active network or no capabilities, the
        // result is false.
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /**
     * Reads the Wi-Fi-only setting; when it is on and the device is off Wi-Fi while audio plays,
     * the dialog for background playback is offered.
     */
    private fun refreshWifiSetting(activity: FragmentActivity?) {
        // Each call starts a new read, and its result overwrites wifiOnly.
        disposables.add(
            findSettingUseCase.findSetting(SettingsEnum.WIFI_PLAY)
                .subscribeOn(Schedulers.io())
                .enableSharperLog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setting ->
                    wifiOnly = setting.enabled
                    // The listener gets an event every time: true only when Wi-Fi-only is on and
                    // the device is off Wi-Fi, false otherwise.
                    SetWifiBackgroundReproductionListener(this, activity).invoke(Event(wifiOnly && !isOnWifi()))
                }, ::logError)
        )
    }

    /** Asks the service for its status when [track]; the Wi-Fi setting is read again. */
    fun handlePlayerStateSession(track: Boolean, activity: FragmentActivity) {
        // Attach comes first, so both the action and the setting read find a context.
        attach(activity)
        PlayerStateSessionAction(activity).invoke(track)
        refreshWifiSetting(activity)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Passes whether audio was already playing when the observed owner was created.
        OnCreateAction(this, owner).invoke(isAudioPlaying())
    }

    /**
     * Only owners that are activities get the focus restore.
     */
    override fun onResume(owner: LifecycleOwner) {
        (owner as? FragmentActivity)?.let { RestoreFocusIfPlayingAction(it).invoke(isAudioPlaying()) }
    }

    /** Asks the service to play the current item again, without its ad. */
    fun retryPreviousConnection(activity: FragmentActivity) {
        RetryPreviousConnectionAction(activity).invoke(isAudioPlaying())
    }

    // ---- live signal

    /**
     * Follows the live signal of [station]; each update is published and its first item selected.
     */
    fun loadLiveSignal(station: StationVO, activity: FragmentActivity, autoPlay: Boolean? = null) {
        // Attach comes before subscribing, so the callback's work can use the context.
        attach(activity)
        // Drops the previous station's updates, so two live signals never feed the same LiveData.
        liveDisposable?.dispose()
        // Each emission is mapped on the io thread by LiveBoMapperCallback and then handed to the
        // main thread.
        liveDisposable = getLiveSignalUseCase.getLive(station.stationId, LIVE_COLLECTION)
            .subscribeOn(Schedulers.io())
            .map(LiveBoMapperCallback(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ live ->
                LoadLiveSignalCallback(autoPlay, this, activity).invoke(live)
                // The action is taken and the field is cleared before it runs, so it runs once
                // even though the live signal keeps emitting.
                playWhenLoaded?.also { playWhenLoaded = null }?.invoke()
            }, ::logError)
    }

    fun selectLiveItem(liveItem: LiveItemVO, action: () -> Unit) {
        // The item is set first, so the action already sees it.
        selectedLiveItemLiveData.value = liveItem
        action()
    }

    /**
     * No activity is passed, so no attach happens.
     */
    fun selectLiveChannel() = selectLiveChannel(this, LiveSignalChannel.LIVE, null)

    /** Plays [channel], first asking about mobile data when only Wi-Fi playback is allowed. */
    fun playLiveChannel(channel: LiveSignalChannel, activity: FragmentActivity?, source: String) {
        activity ?: return
        attach(activity)
        // Read once, so the check and the posted preparer use the same callback.
        val callback = playerUpdateCallback
        // The dialog path is taken only when Wi-Fi is required and a screen has set the callback;
        // without a callback, playback goes ahead directly.
        if (!notRequiresWifiDialog() && callback != null) {
            // Makes isReadyToPlay false until a start resets playerState.
            playerState = ConnectionDialogTagEnum.PLAY_ONLY_WIFI_TAG
            // Posted rather than run now, so it runs on the main thread after this call returns.
            handler.post(LiveSignalPreparer(activity, channel, this, source, false))
        } else {
            handleLiveChannelSelection(channel, false, activity, source)
        }
    }

    /** Plays [channel] as the app's own choice, not the user's. */
    fun updateLiveSignal(
        channel: LiveSignalChannel,
        activity: FragmentActivity?,
        autoPlay: Boolean,
        useCache: Boolean,
        emitPlayerEvent: Boolean,
        restoreProgress: Boolean,
        sectionName: String?
    ) {
        activity ?: return
        attach(activity)
        if (liveContentLiveData.value == null) {
            // Nothing loaded the live signal yet (Android Auto can start before the screens do):
            // it is loaded for the selected station and played once it arrives.
            disposables.add(
                getSelectedStationUseCase.execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ station ->
                        playWhenLoaded = {
                            updateLiveSignal(channel, activity, autoPlay, useCache, emitPlayerEvent, restoreProgress, sectionName)
                        }
                        // The pending action replays this same call with its original arguments
                        // after the first live update.
                        loadLiveSignal(StationVO(station.stationId, station.name, station.frequency), activity, true)
                    }, ::logError)
            )
            // Nothing plays now; the replay does the playing.
            return
        }
        selectLiveChannel(this, channel, activity)
        liveModeActive.value = false
        // A live start with no position, length or speed; a null sectionName is reported as the
        // auto source.
        startPlayAudioService(true, useCache, activity, null, null, null, sectionName ?: SOURCE_AUTO, null, restoreProgress)
        if (emitPlayerEvent) isLoadingLiveData.value = true
        // Only starts the user asked for are tracked as a live click.
        if (!autoPlay) trackEvent(EVENT_LIVE_CLICK)
    }

    fun handleEventChannel(channel: LiveSignalChannel, activity: FragmentActivity, source: String) =
        handleLiveChannelSelection(channel, true, activity, source)

    fun handleLiveChannelSelection(channel: LiveSignalChannel, autoPlay: Boolean, activity: FragmentActivity, source: String) {
        // The channel is selected first, so the action that follows plays the item it picked.
        selectLiveChannel(this, channel, activity)
        FindChannelTypeAndPlayAction(this, autoPlay, activity, source).invoke()
    }

    /** The floating player's button: pauses, resumes or starts the live signal. */
    fun handleLivePlayerClick(activity: FragmentActivity?) = handleLivePlayerClick(this, activity)

    fun switchToLiveSignal(activity: FragmentActivity) = SwitchToLiveSignal(this, activity).invoke()

    /** Refreshes the service's metrics for [liveItem] while the live signal plays. */
    fun updateMetrics(activity: FragmentActivity?, liveItem: LiveItemVO) {
        activity ?: return
        attach(activity)
        // getDvrEnabled always answers false at once, so UpdateMetricsStep2 is called
        // synchronously.
        getDvrEnabled(UpdateMetricsStep2(this, activity, liveItem))
    }

    // ---- starting the service

    /**
     * Starts the service on the selected live item ([isLive]) or on the current on-demand audio
     * at [startAt] seconds; the flags and the ids the config needs are gathered first, each by a
     * step of its own.
     */
    fun startPlayAudioService(
        isLive: Boolean,
        useCache: Boolean,
        activity: FragmentActivity?,
        startAt: Long?,
        audioLength: Long?,
        playbackSpeed: Float?,
        sectionName: String?,
        duration: Long? = null,
        restoreProgress: Boolean = false
    ) {
        activity ?: return
        attach(activity)
        // A new start clears any earlier connection problem, so isReadyToPlay is true again.
        playerState = null
        // Live playback has no audio id, which keeps onStatus from ticking or saving progress for
        // it.
        if (isLive) currentAudioId = null
        // Runs StartPlayAudioServiceStep2 synchronously with false, since getDvrEnabled calls back
        // at once.
        getDvrEnabled(
            StartPlayAudioServiceStep2(
                this, activity, isLive, useCache, sectionName, startAt, audioLength, playbackSpeed, duration, restoreProgress
            )
        )
    }

    /** Melodia FM's live signal has no start-over window, so the DVR flag is always off. */
    private fun getDvrEnabled(callback: (Boolean) -> Unit) = callback(false)

    fun getConvivaEnabled(callback: (Boolean) -> Unit) {
        // A cached flag answers synchronously; otherwise the answer comes later on the main
        // thread, and on failure ConvivaEnabledFailureCallback answers instead.
        convivaEnabledCache?.let { return callback(it) }
        disposables.add(
            getConvivaEnabledUseCase.getConvivaEnabled(CONVIVA_ENABLED_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConvivaEnabledCallback(this, callback), ConvivaEnabledFailureCallback(callback))
        )
    }

    private fun getFreewheelEnabled(callback: (Boolean) -> Unit) {
        // Nothing is cached in this method, so each call makes a new request.
        disposables.add(
            getFreewheelEnabledUseCase.getFreewheelEnabled(FREEWHEEL_ENABLED_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FreewheelEnabledCallback(this, callback), ::logError)
        )
    }

    /** The app set id of this installation for the ad server; "" when Play services can't tell. */
    fun getAppSetId(context: Context, callback: (String) -> Unit) {
        // The same listener is registered for success and failure; the callback gets the id, or an
        // empty string when the info is null.
        val listener = Function1TaskListener<AppSetIdInfo>(0) { info -> callback(info?.id.orEmpty()) }
        try {
            // Any exception thrown while asking is logged and answered with an empty id.
            AppSet.getClient(context).appSetIdInfo.addOnSuccessListener(listener).addOnFailureListener(listener)
        } catch (e: Exception) {
            logError(e)
            callback("")
        }
    }

    /**
     * The media id falls back from contentId to the item's channel name and then to LIVE; a
     * missing stream url becomes an empty string.
     */
    fun buildLiveAudioServiceConfig(
        liveItemVO: LiveItemVO,
        useCache: Boolean,
        isConvivaEnabled: Boolean,
        useDvr: Boolean,
        contentId: String?,
        isInit: Boolean,
        sectionName: String?
    ): AudioServiceConfig = buildConfig(
        MediaItemBasic(contentId ?: liveItemVO.channelName ?: LiveSignalChannel.LIVE.name, liveItemVO.streamUrl.orEmpty(), 0F, true),
        liveItemVO.title,
        ComscoreVO(contentId, liveItemVO.title, null),
        sectionName
    )

    /**
     * Only the player half of the pair is used; an audio without a duration gets 0, and the
     * content id falls back to the audio id.
     */
    fun buildAudioServiceConfig(
        playerItem: Pair<AudioPlayerVO, BaseAudioVO>,
        useCache: Boolean,
        isConvivaEnabled: Boolean,
        useDvr: Boolean,
        contentId: String?,
        sectionName: String?
    ): AudioServiceConfig {
        val audio = playerItem.first
        return buildConfig(
            MediaItemBasic(audio.id, audio.url, audio.duration?.toFloat() ?: 0F, false),
            audio.title,
            ComscoreVO(contentId ?: audio.id, audio.title, null),
            sectionName
        )
    }

    /**
     * The player fork's config: the notification, the Adobe Launch parameters, the ad tag when
     * FreeWheel ads are on (with the consent string) and the Comscore labels.
     */
    private fun buildConfig(item: MediaItemBasic, title: String?, comscore: ComscoreVO, sectionName: String?): AudioServiceConfig {
        // The map from getContentMetadata is changed in place: the content type is added to it
        // under COMSCORE_CONTENT_TYPE.
        val labels = getContentMetadata(comscore, item)
        labels[COMSCORE_CONTENT_TYPE] = getContentType(comscore, item).toString()
        // The asset id and the consent string become empty when null.
        val adTag = if (freewheelEnabledCache == true) {
            "${gatewayUrl}ads?assetId=${freewheelAssetId.orEmpty()}&contentId=${item.a}&live=${item.i}&gdpr_consent=${getCmpConsentString().orEmpty()}"
        } else {
            null
        }
        return AudioServiceConfig(
            R.drawable.ic_melodia_logo,
            item,
            appName,
            title,
            R.drawable.ic_play,
            R.drawable.ic_pause,
            getMetadataForAudioPlayer(sectionName)?.let(::LaunchData),
            adTag,
            labels
        )
    }

    // ---- commands

    fun setPlaying(playing: Boolean) {
        // Without an attached context, the command is dropped.
        val context = appContext ?: return
        if (playing) AudioService.sendResumeCommand(context) else AudioService.sendPauseCommand(context)
    }

    fun stopAudio(forceStop: Boolean, activity: FragmentActivity?) {
        attach(activity)
        postStopRequest(forceStop)
    }

    /** Stops playback; [forceStop] also lets the service go when it is idle. */
    fun postStopRequest(forceStop: Boolean) {
        val context = appContext ?: return
        AudioService.sendStopCommand(context)
        // stopIfIdle is asked for only on a forced stop, and only after the stop command has been
        // sent.
        if (forceStop) AudioService.stopIfIdle(context)
    }

    fun seekAudioTo(positionMs: Long, activity: FragmentActivity?) {
        attach(activity)
        val context = appContext ?: return
        // The seek position in milliseconds travels in the extras of a start-service intent.
        Intent(context, AudioService::class.java).apply {
            action = "AudioService.ACTION_SEEK_TO"
            putExtras(Bundle().apply {
                putLong("ARG_SERVICE_SEEK_TO_POSITION", positionMs)
                putBoolean("ARG_SERVICE_IS_FOREGROUND", false)
            })
        }.also { context.startService(it) }
    }

    /** Plays the current audio at [speed] (1 is normal). */
    fun setAudioSpeed(speed: Float) {
        // Stored first, so the speed is kept for later restarts even when no context is attached
        // yet.
        playbackSpeed = speed
        val context = appContext ?: return
        context.startService(Intent(context, AudioService::class.java).setAction("AudioService.ACTION_PLAYBACK_SPEED")
            .putExtra("ARG_SERVICE_PLAYBACK_SPEED_KEY", speed))
    }

    // ---- on-demand queue

    /** Plays [audioVoList] from [position]; [playlistName] tells the screens where the queue came from. */
    fun setAudioQueue(
        audioVoList: List<BaseAudioVO>,
        playlistName: List<SelectedAudioSourceEnum>,
        context: FragmentActivity?,
        programName: String?,
        sectionName: String? = null,
        position: Int = 0
    ) {
        // A null activity leaves the queue and the sources unchanged.
        context ?: return
        queue = audioVoList
        selectedAudioSources = playlistName
        // An out-of-range position still sets the queue and the sources, but plays nothing.
        playQueueFrom(position, context)
    }

    fun playQueueFrom(index: Int, activity: FragmentActivity) {
        attach(activity)
        val audio = queue.getOrNull(index) ?: return
        queueIndex = index
        remainingQueueLiveData.value = queue.drop(index + 1) to index
        // Set before the start, so the statuses it triggers are tied to this audio.
        currentAudioId = audio.id
        ticks = 0
        // The url is the first link of type audio; with no such link, the url is empty.
        ReproduceAudioQueueAction(audio, this, activity).invoke(
            AudioPlayerVO(audio.id, audio.name, audio.links.firstOrNull { it.type == AUDIO_LINK }?.url.orEmpty(), audio.duration, shareUrl = audio.shareUrl)
        )
    }

    /**
     * Uses the last attached screen and does nothing if that screen is gone.
     */
    fun playQueueItem(index: Int) = updatePlayerFromQueue(this, index, lastActivity.get())

    fun resumeQueueAt(index: Int, activity: FragmentActivity?) = updatePlayerFromQueue(this, index, activity)

    fun playAudio(audio: BaseAudioVO) {
        val activity = lastActivity.get() ?: return
        // An audio already in the queue (found with equals) plays from its index; otherwise it
        // becomes a one-item queue that keeps the current sources.
        queue.indexOf(audio).takeIf { it >= 0 }?.let { playQueueFrom(it, activity) }
            ?: setAudioQueue(listOf(audio), selectedAudioSources, activity, audio.name)
    }

    private fun playNextInQueue() {
        val activity = lastActivity.get() ?: return
        // At the last audio, nothing more plays.
        if (queueIndex + 1 < queue.size) playQueueFrom(queueIndex + 1, activity)
    }

    /** Starts the current on-demand audio where its saved progress left it. */
    fun reproduceAudioPlayer(activity: FragmentActivity) {
        // There is nothing to restart when no audio has been set.
        val (playerVo, audio) = currentAudioLiveData.value ?: return
        isLoadingLiveData.value = true
        disposables.add(
            getAllAudioProgressUseCase.getAllAudioProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progress ->
                    val startAt = progress.firstOrNull { it.episodeId == audio.id }?.progress?.toLong() ?: 0L
                    // Not live and without cache, using the kept speed, the player's duration and
                    // restoreProgress true; with no saved entry for the audio's id, it starts at
                    // 0.
                    startPlayAudioService(false, false, activity, startAt, null, playbackSpeed, null, playerVo.duration, true)
                }, ::logError)
        )
    }

    // ---- wifi-only playback

    fun showWifiDialogForBackgroundReproduction(activity: FragmentActivity) {
        attach(activity)
        wifiDialogPending = true
        pendingActionLiveData.value = true
        playerState = ConnectionDialogTagEnum.WIFI_LOST_TAG
        // Pauses after playerState is set, so isReadyToPlay already reads false.
        setPlaying(false)
        wifiDialogLiveData.value = Event(true)
    }

    fun resumeAfterWifiDialog(resume: Boolean, activity: FragmentActivity) {
        attach(activity)
        // Declining leaves playback paused.
        if (resume) setPlaying(true)
    }

    companion object {
        /**
         * Must match the keys the service puts on its status broadcasts.
         */
        private const val EXTRA_DATA_STATUS = "AudioBroadcastConstants.EXTRA_DATA_STATUS"
        private const val EXTRA_DATA_GEOBLOCKED = "AudioBroadcastConstants.EXTRA_DATA_GEOBLOCKED"
        private const val CONVIVA_ENABLED_URL = "https://properties.media.example/properties/v1/find/radio-properties?key=convivaEnabled"
        private const val FREEWHEEL_ENABLED_URL = "https://properties.media.example/properties/v1/find/radio-properties?key=freewheelEnabled"
        private const val LIVE_COLLECTION = "live"
        private const val COMSCORE_CONTENT_TYPE = "ns_st_ty"
        private const val AUDIO_LINK = "audio"
        private const val SOURCE_AUTO = "auto"
        private const val EVENT_LIVE_CLICK = "ClickEnPlayerDirecto"
        /**
         * With SAVE_EVERY_TICKS at 10, progress is saved about every 10 seconds.
         */
        private const val PROGRESS_TICK_MS = 1000L
        private const val SAVE_EVERY_TICKS = 10

        fun parseLiveSignalChannel(channelName: String?): LiveSignalChannel =
            LiveSignalChannel.values().firstOrNull { it.name == channelName } ?: LiveSignalChannel.LIVE

        /** Whether a channel is selected that the live content has no item for. */
        fun isSelectedChannelMissing(manager: AudioServiceManager): Boolean {
            // When no channel is selected, it counts as not missing.
            val channel = manager.selectedChannelLiveData.value ?: return false
            // An empty item list counts as missing; no live content at all counts as not missing.
            return manager.liveContentLiveData.value?.items?.none { parseLiveSignalChannel(it.channelName) == channel } ?: false
        }

        fun selectLiveChannel(manager: AudioServiceManager, channel: LiveSignalChannel, activity: FragmentActivity?) {
            manager.attach(activity)
            manager.selectedChannelLiveData.value = channel
            // If no item matches, the previously selected item stays.
            manager.liveContentLiveData.value?.items?.firstOrNull { parseLiveSignalChannel(it.channelName) == channel }
                ?.let { manager.selectedLiveItemLiveData.value = it }
        }

        /**
         * A live start without cache; unlike updateLiveSignal, it neither loads the signal first
         * nor touches liveModeActive.
         */
        fun startPlayAudioService(
            manager: AudioServiceManager,
            emitPlayerEvent: Boolean,
            autoPlay: Boolean,
            activity: FragmentActivity,
            source: String
        ) {
            if (emitPlayerEvent) manager.isLoadingLiveData.value = true
            if (!autoPlay) manager.trackEvent(EVENT_LIVE_CLICK)
            manager.startPlayAudioService(true, false, activity, null, null, null, source)
        }

        fun handleLivePlayerClick(manager: AudioServiceManager, activity: FragmentActivity?) {
            activity ?: return
            manager.attach(activity)
            // Playing pauses and paused resumes; any other status starts the live signal, asking
            // about mobile data first only when Wi-Fi is required and a callback is set.
            when {
                manager.isAudioPlaying() -> manager.setPlaying(false)
                manager.isAudioPaused() -> manager.setPlaying(true)
                else -> manager.playerUpdateCallback?.takeUnless { manager.notRequiresWifiDialog() }
                    ?.invoke(LivePlayerClickAction(manager, activity), LivePlayerClickFallbackAction(manager, activity))
                    ?: LivePlayerClickAction(manager, activity).invoke()
            }
        }

        /**
         * Takes seconds and returns a percentage: 30 of 120 gives 25, and a null or non-positive
         * duration gives 0.
         */
        fun calculateProgressPercent(positionSeconds: Long, durationSeconds: Long?): Int =
            if (durationSeconds == null || durationSeconds <= 0) 0 else (positionSeconds * 100 / durationSeconds).toInt()

        fun displayWifiDialogReproductionStopped(manager: AudioServiceManager, activity: FragmentActivity) =
            DisplayWifiDialogReproductionStoppedAction(manager, activity).invoke()

        fun updatePlayerFromQueue(manager: AudioServiceManager?, index: Int, activity: FragmentActivity?) {
            manager ?: return
            activity ?: return
            UpdatePlayerFromQueueAction(manager, index, activity).invoke()
        }
    }
}
