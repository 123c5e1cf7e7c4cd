package com.quatabex.melodiafm

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Button
import androidx.media.BrowseResult
import androidx.media.MediaBrowserServiceCompat
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.quatabex.melodiafm.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * Android Auto: with a head unit connected, the app started as Android starts it sends its browse
 * tree to the audio service; the car host browses it and plays the item the driver chooses.
 */
class AndroidAutoTest : AppTest() {

    private var service: ServiceController<AudioService>? = null
    private var startId = 0

    @After
    fun endService() {
        service?.destroy()
    }

    @Test
    fun theCarBrowsesTheTreeTheAppSends() {
        val (audio, main) = connectCar()
        assertEquals(listOf("Portada", "A la carta"), children(audio, "/melodiafm/").map { it.description.title.toString() })
        // the live programme, then the station's programmes
        val front = waitFor { children(audio, "portada").takeIf { items -> items.any { it.isPlayable } && items.any { it.isBrowsable } } }
        val live = front.single { it.isPlayable }
        assertEquals("Buenos días Melodía", live.description.title.toString())
        assertTrue(front.filter { it.isBrowsable }.any { it.description.title.toString() == "Noches de vinilo" })
        val programmes = waitFor { children(audio, "alacarta").takeIf { it.isNotEmpty() } }
        assertTrue(programmes.map { it.description.title.toString() }.contains("Noches de vinilo"))

        playLiveFromThePhone(audio, main)
        // the car host plays the live item from its media id: the service is asked to play its stream
        assertTrue(carPlays(audio, live.mediaId!!).endsWith("/stream/live-1.wav"))
    }

    @Test
    fun theCarPlaysAProgrammesAudiosAndListsItsSections() {
        val (audio, main) = connectCar()
        val programme = waitFor { children(audio, "portada").firstOrNull { it.isBrowsable && it.description.title.toString() == "Buenos días Melodía" } }
        playLiveFromThePhone(audio, main)
        val tabs = open(audio, programme.mediaId!!).associateBy { it.description.title.toString() }
        assertEquals(listOf("Programas completos", "Cortes", "Secciones"), tabs.keys.toList())
        // the tab's audios, newest first; the second plays its own stream
        val full = open(audio, tabs.getValue("Programas completos").mediaId!!)
        assertEquals(listOf("a3", "a2", "a1"), full.map { it.mediaId })
        assertTrue(carPlays(audio, "a2").endsWith("/stream/a2.wav"))
        // the programme's sections, then a section's audios
        val sections = open(audio, tabs.getValue("Secciones").mediaId!!)
        assertEquals(listOf("La entrevista", "El disco de la semana"), sections.map { it.description.title.toString() })
        assertEquals(listOf("a5", "a4"), open(audio, sections[0].mediaId!!).map { it.mediaId })
    }

    /**
     * Android starts the app with a head unit connected; the app's own browser tells the service Android Auto is on and
     * the car host gets the tree's root.
     */
    private fun connectCar(): Pair<AudioService, MainActivity> {
        // the car host's connection provider: a head unit is connected
        Robolectric.buildContentProvider(CarConnection::class.java).create("androidx.car.app.connection")
        // Android binds the app's own media browser to the service, as it binds the car host
        val audio = Robolectric.buildService(AudioService::class.java).create().also { service = it }.get()
        val component = ComponentName(app, AudioService::class.java)
        val browse = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(browse, component, audio.onBind(browse))
        shadowOf(app).setComponentNameAndServiceForBindService(component, audio.binder)
        // the car host's session with the service
        service!!.withIntent(Intent(app, AudioService::class.java).setAction("AudioService.ACTION_UPDATE_BROWSE_TREE")).startCommand(0, ++startId)

        val main = startToMain()
        waitFor { audio.androidAutoState.takeIf { it == 1 } }
        waitFor { deliver(); audio.onGetRoot("com.google.android.projection.gearhead", 1000, null)?.rootId?.takeIf { it == "/melodiafm/" } }
        return audio to main
    }

    /** The phone's live button plays while the car is connected: the car's session gets the player. */
    private fun playLiveFromThePhone(audio: AudioService, main: MainActivity) {
        waitFor { main.findViewById<Button>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }.performClick()
        waitFor { deliver(); audio.binder?.videoView }
    }

    /** The car opens [mediaId] and shows its list once the app has sent it. */
    private fun open(service: AudioService, mediaId: String): List<MediaBrowserCompat.MediaItem> {
        carWaits()
        return waitFor { children(service, mediaId).takeIf { it.isNotEmpty() } }
    }

    /** The car plays [mediaId]; gives the stream the service is then asked to play. */
    private fun carPlays(service: AudioService, mediaId: String): String {
        shadowOf(app).clearStartedServices()
        carWaits()
        carSession(service).onPlayFromMediaId(mediaId, null)
        val start = waitFor { shadowOf(app).nextStartedService?.takeIf { it.action?.startsWith("AudioService.ACTION_START") == true } }
        return start.getParcelableExtra<AudioServiceConfig>("ARG_SERVICE_CONFIG")!!.f.url
    }

    /**
     * Half a second of wall clock after the last browse request at least (pending broadcasts delivered first): the app
     * drops car requests closer than that.
     */
    private fun carWaits() {
        ShadowLooper.idleMainLooper()
        Thread.sleep(500)
    }

    private fun children(service: AudioService, parentId: String): List<MediaBrowserCompat.MediaItem> =
        BrowseResult().also { service.onLoadChildren(parentId, it) }.items.orEmpty()

    /** The service's session as the system hands it the car host's requests (Robolectric has no media session service). */
    private fun carSession(service: AudioService): MediaSessionCompat.Callback =
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField<Any>(service.binder!!.mediaSession!!, "mImpl"), "getCallback")

    /** Runs on the service, as Android does, the commands the app sent it (bindings start none). */
    private fun deliver() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.action == null || intent.action == MediaBrowserServiceCompat.SERVICE_INTERFACE) continue
            service!!.withIntent(intent).startCommand(0, ++startId)
        }
    }

    /** The car host's connection state: projected. */
    class CarConnection : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("CarConnectionState")).apply { addRow(arrayOf(2)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
