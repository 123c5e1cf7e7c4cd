package com.devbrackets.android.exomedia.service

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.media.BrowseResult
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin
import com.devbrackets.android.exomedia.service.media.library.DefaultBrowseTreeProvider
import com.dorroria.ondaceroradio.data.await
import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import com.dorroria.ondaceroradio.usecase.koinGet
import com.dorroria.ondaceroradio.usecase.startUseCaseKoin
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.SaveAudioProgressUseCase
import com.dorroria.shared.androidauto.AppBrowseTreeConfigProvider
import com.dorroria.shared.androidauto.BrowseTree
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LinkVO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.mapper.BaseAudioMapperImpl
import com.dorroria.shared.mapper.LinkMapperImpl
import com.dorroria.shared.mapper.LiveMapperImpl
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapperImpl
import com.quatabex.melodiafm.stubs.server.LocalContentServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * AudioService as the app drives it: AudioServiceManager (with the use cases of the Koin modules
 * that MelodiaFmApplication loads) sends it the app's intents, and the service plays the content
 * server's tone with ExoPlayer, broadcasts its status and keeps its notification and media session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioServiceTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val station = StationVO("1", "Melodía FM Madrid", "98.8")
    private lateinit var activity: FragmentActivity
    private lateinit var manager: AudioServiceManager
    private var controller: ServiceController<AudioService>? = null
    /** Every service this test started, the restarted one's predecessor included: each ends with the test. */
    private val services = mutableListOf<ServiceController<AudioService>>()
    private var startId = 0
    /** Every status the app received, in order: a short tone can play and stop between two looks. */
    private val statuses = mutableListOf<String>()

    @Before
    fun setUp() {
        LocalContentServer.url
        startUseCaseKoin()
        AudioBroadcastConstants.packageName = app.packageName
        // the plugins' config is the process's: each test is a new start of the app
        PluginsConfig.current = null
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the app's module (managersModule) builds it so; its app-side callbacks are not needed here
        manager = AudioServiceManager(
            koinGet(), LiveMapperImpl(), koinGet(), koinGet(), koinGet(), koinGet(), {}, koinGet(), koinGet(),
            koinGet(), { null }, "Melodía FM", "https://gateway.example/", { _, _ -> 0 }, { _, _ -> hashMapOf() },
            { null }, {}
        )
        manager.currentPlaybackEvent.observeForever { statuses += it.content.first }
    }

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        stopKoin()
    }

    @Test
    fun `the live signal of a station plays with its notification and media session`() {
        val service = playLive()
        val binder = service.binder!!
        assertEquals("${LocalContentServer.url}/stream/live-1.wav", binder.config!!.f.url)
        assertEquals(AudioBroadcastConstants.statusPlaying(), manager.currentPlaybackEvent.value!!.content.first)
        assertTrue(binder.mediaSession!!.isActive)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, binder.mediaSession!!.controller.playbackState.state)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3425)
        assertEquals("Buenos días Melodía", notification.extras.getCharSequence("android.text").toString())
        assertEquals("Pause", notification.actions.single().title)
    }

    @Test
    fun `each time Wi-Fi comes the service holds one Wi-Fi lock`() {
        val service = playLive()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val locks = (1..2).map {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
            ReflectionHelpers.getField<WifiManager.WifiLock>(service, "wifiLock")
        }
        assertEquals(listOf(false, true), locks.map { it.isHeld })
    }

    @Test
    fun `the player's button pauses and resumes the live signal through the service`() {
        // the button is pressed while the player shows the live signal playing: the tone can end soon after
        var pressed = false
        manager.currentPlaybackEvent.observeForever {
            if (!pressed && it.content.first == AudioBroadcastConstants.statusPlaying()) {
                pressed = true
                AudioServiceManager.handleLivePlayerClick(manager, activity)
            }
        }
        val service = playLive()
        deliver()
        until("paused") { AudioBroadcastConstants.statusPaused() in statuses }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.binder!!.mediaSession!!.controller.playbackState.state)
        // Robolectric's AudioTrack takes at once all the tone buffered while paused, so the resumed
        // tone may end before the test looks again
        val paused = statuses.size
        AudioServiceManager.handleLivePlayerClick(manager, activity)
        deliver()
        untilPlaying(since = paused)
    }

    @Test
    fun `an audio starts where its progress was saved, and its new position is saved`() {
        koinGet<SaveAudioProgressUseCase>().saveAudioProgress(AudioProgressBO(1, 0L, "a5")).await()
        manager.setAudioQueue(audios(), listOf(), activity, "Entrevistas")
        val player = deliver().binder!!.videoView!!
        untilPlaying()
        assertEquals("a5", player.currentMediaItem.a)
        assertTrue(player.currentPosition in 1000L..3000L)
        manager.seekAudioTo(2_000L, activity)
        manager.setPlaying(false)
        deliver()
        until("progress saved") {
            koinGet<GetAllAudioProgressUseCase>().getAllAudioProgress().await().any { it.episodeId == "a5" && it.progress == 2 }
        }
    }

    @Test
    fun `when an audio ends the queue moves to the next one`() {
        // the programme's full broadcasts: a3, a2, a1
        manager.setAudioQueue(audios("tabId=full"), listOf(), activity, "Programas completos")
        val service = deliver()
        untilPlaying()
        // the 3 s tone plays out: the service reports it stopped and the app starts the next audio
        deliver()
        assertEquals("a2", manager.currentAudioId)
        assertEquals("a2", service.binder!!.config!!.f.a)
        until("the next audio playing") { service.binder!!.isPlaying() }
    }

    @Test
    fun `a finished sleep timer stops the live signal`() {
        val service = playLive()
        // what the player's sleep timer leaves when it runs out
        app.getSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("SLEEP_FINISH_PREF", true).commit()
        manager.loadLiveSignal(station, activity, true)
        deliver()
        until("stopped") { manager.isPlayerStopped.value == true }
        assertFalse(service.binder!!.isPlaying())
    }

    @Test
    fun `a restarted service takes back the config it saved`() {
        val config = playLive().binder!!.config
        // the process dies; Android restarts the sticky service without an intent
        controller = null
        val restarted = Robolectric.buildService(AudioService::class.java).create().also { controller = it; services += it }.get()
        assertEquals(android.app.Service.START_STICKY, restarted.onStartCommand(null, 0, 1))
        deliver()
        assertEquals(config, restarted.binder!!.config)
        assertNotNull(shadowOf(restarted).lastForegroundNotification)
    }

    @Test
    fun `Android Auto browses the tree the app sent, with the live signal on the front page`() {
        // as the app's Android Auto screen sends it
        ContextCompat.startForegroundService(app, Intent(app, AudioService::class.java)
            .setAction("AudioService.ACTION_UPDATE_BROWSE_TREE")
            .putExtra("BROWSE_TREE_EXTRA", DefaultBrowseTreeProvider { context, source -> BrowseTree(context, source, AppBrowseTreeConfigProvider()) }))
        val service = deliver()
        // It hears the app's media items alone.
        val items = shadowOf(app).registeredReceivers.single { it.intentFilter.hasAction("com.radios.ACTION_UPDATE_MEDIA_ITEMS") }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, items.flags and Context.RECEIVER_NOT_EXPORTED)
        manager.loadLiveSignal(station, activity, false)
        val live = waitFor("the live signal") { manager.liveContentLiveData.value }.items.single()
        app.sendBroadcast(Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS")
            .putExtra("EXTRA_PACKAGE_NAME", app.packageName)
            .putParcelableArrayListExtra("liveMediaItems", arrayListOf(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "live-1")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, live.title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, live.streamUrl)
                .putLong("com.atresmedia.media.METADATA_KEY_FLAGS", 2)
                .build())))
        shadowOf(Looper.getMainLooper()).idle()
        val root = service.onGetRoot("com.google.android.projection.gearhead", 1000, null)!!.rootId
        assertEquals("/melodiafm/", root)
        assertEquals(listOf("Portada", "A la carta"), children(service, root).map { it.description.title.toString() })
        val front = children(service, "portada").single()
        assertEquals("Buenos días Melodía", front.description.title.toString())
        assertTrue(front.isPlayable)
    }

    @Test
    fun `a stream that fails during its ad is retried without the ad`() {
        until("the ad server setting") { manager.freewheelEnabledCache != null }
        manager.freewheelEnabledCache = true
        // a page where the audio should be: no extractor reads it
        val broken = audios()[0].copy(links = listOf(LinkVO("audio", "${LocalContentServer.url}/assets/a5.html")))
        manager.setAudioQueue(listOf(broken), listOf(), activity, null)
        val player = deliver().binder!!.videoView!!
        assertTrue(player.pluginList.any { it is VastReaderPlugin })
        // an ad break starts as the stream fails
        ContextCompat.startForegroundService(app, Intent(app, AudioService::class.java).setAction("AudioService.ACTION_FORCE_ADV"))
        deliver()
        until("the failure") { player.retryConnectionWithoutAd }
        assertEquals(AudioBroadcastConstants.statusPlayingAd(), manager.currentPlaybackEvent.value!!.content.first)
        manager.retryPreviousConnection(activity)
        deliver()
        assertFalse(player.pluginList.any { it is VastReaderPlugin })
        assertFalse(player.retryConnectionWithoutAd)
        assertNull(player.videoViewImpl!!.exoPlayer.playerError)
    }

    // ---- helpers

    /** The live signal of [station], started as the floating player's button starts it. */
    private fun playLive(): AudioService {
        manager.loadLiveSignal(station, activity, false)
        waitFor("the live signal") { manager.selectedLiveItemLiveData.value }
        AudioServiceManager.handleLivePlayerClick(manager, activity)
        val service = deliver()
        untilPlaying()
        return service
    }

    /** The audios of a programme's tab or section, newest first, as its screen lists them. */
    private fun audios(tab: String = "sectionId=s1"): List<BaseAudioVO> = PaginatedListBaseAudioMapperImpl(BaseAudioMapperImpl(LinkMapperImpl())).map(
        koinGet<GetAudiosFromLinkUseCase>()("https://api.station.example/cmsradios/v1/audios/tab?programId=p1&$tab", null, null).await()
    )

    private fun children(service: AudioService, parentId: String): List<MediaBrowserCompat.MediaItem> =
        BrowseResult().also { service.onLoadChildren(parentId, it) }.items!!

    /**
     * Runs on the service, as Android does, the intents the app sent it (waiting for one); the
     * first one creates the service, which the app's bindService then reaches.
     */
    private fun deliver(): AudioService {
        var delivered = 0
        until("an intent to the service") {
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                // Robolectric lists the app's bindService among them: binding starts no command
                if (intent.action == null) continue
                val service = controller ?: Robolectric.buildService(AudioService::class.java, intent).create().also { controller = it; services += it }
                shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), service.get().binder)
                service.withIntent(intent).startCommand(0, ++startId)
                delivered++
            }
            delivered > 0
        }
        return controller!!.get()
    }

    /** Waits for a playing status (content or ad) among those received after the first [since]. */
    private fun untilPlaying(since: Int = 0) = until("playing") {
        statuses.drop(since).any { it == AudioBroadcastConstants.statusPlaying() || it == AudioBroadcastConstants.statusPlayingAd() }
    }

    private fun until(what: String, check: () -> Boolean) = waitFor(what) { check().takeIf { it } }

    /**
     * Runs the main looper (and the clock, which ExoPlayer's threads follow) until [check] gives a
     * value, for 20 s at most of real time, which the loading threads need.
     */
    private fun <T : Any> waitFor(what: String, check: () -> T?): T {
        val deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        while (System.nanoTime() < deadline) {
            check()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }
}
