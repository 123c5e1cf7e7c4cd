/*
 * Drives the started app through network changes and checks which connection dialog each one
 * raises, and what the app asks of the audio service once the user answers. Each test reaches the
 * main screen through startToMainAlone, then changes the shadow ConnectivityManager's capabilities
 * and calls its registered callbacks through lose and connect, stepping the main looper in
 * between. The Wi-Fi-only setting is written and read through Koin's use cases on Rx's io
 * scheduler and blocked on, so the stored value is settled before the next step. Dialogs are
 * looked up by tag in the fragment manager. Service requests are read from the shadow
 * application's started-service queue, and each read removes one intent from it.
 */
package com.quatabex.melodiafm

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.devbrackets.android.exomedia.service.AudioService
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.audioservice.ConnectionDialogTagEnum
import com.google.android.exoplayer2.Player
import com.quatabex.melodiafm.ui.dialogs.connection.GeoblockErrorDialog
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandFragment
import com.quatabex.melodiafm.ui.stationselector.StationSelectorActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The connection dialogs from the app's start: no connection, Wi-Fi lost while playing, and the
 * Wi-Fi-only rule when play is pressed on mobile data.
 */
class ConnectionDialogsTest : NetworkAppTest() {

    @Test
    fun noConnectionAndWifiLostShowTheirDialogsAndTheAppGoesOn() {
        // The splash is already destroyed here, so the dialogs looked up below can only be the
        // main activity's.
        val main = startToMainAlone()
        // A short drop: the pending "no connection" dialog is dropped when the network is back.
        lose()
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        // This idles 1.5 s of looper time after the network returned, more than the dialog's
        // one-second delay, so a null shows that the pending dialog was dropped.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertNull(main.dialog(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG))
        // Shorter still: Android tells both before the app runs either.
        val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        // Calls onLost and onAvailable back to back on each callback without idling, so both are
        // queued before the app handles either. toList copies the callbacks first, so a callback
        // that changes the registrations cannot disturb the loop.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().forEach { it.onLost(network); it.onAvailable(network) }
        // (a step at a time: the dialog would come a second after the state changed)
        repeat(4) { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) }
        // Four 500 ms steps make 2 s in all, past the one-second delay. No dialog means the
        // lost/available pair cancelled out.
        assertNull(main.dialog(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG))

        lose()
        // A drop with no reconnect: waitFor steps until the error dialog shows, then saves its
        // window.
        waitFor { main.dialog(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG) }.savePng("dialog-connection-error")
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        // takeIf turns "dialog gone" into a non-null value, so waitFor can wait for the dialog to
        // close after Wi-Fi returns.
        waitFor { main.takeIf { it.dialog(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG) == null } }

        // Wi-Fi only, playing on Wi-Fi, then the device moves to mobile data.
        storeWifiOnly(true)
        // Only the start intent is consumed here, and no service runs in this test, so the playing
        // status is broadcast by hand next.
        main.playStarted()
        // setPackage limits the broadcast to the app's own receivers. The status extra key is a
        // literal string.
        app.sendBroadcast(Intent(AudioBroadcastConstants.statusAction()).setPackage(app.packageName)
            .putExtra("AudioBroadcastConstants.EXTRA_DATA_STATUS", AudioBroadcastConstants.statusPlaying()))
        // Waits until the manager has taken in the playing status before the network switches.
        waitFor { manager.isAudioPlaying().takeIf { it } }
        lose()
        // Wi-Fi gone and mobile data present while Wi-Fi only is stored true: the case that raises
        // WIFI_LOST_TAG.
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        val wifiLost = waitFor { main.dialog(ConnectionDialogTagEnum.WIFI_LOST_TAG) }
        // Each poll removes one queued intent, so earlier intents that are not the pause, such as
        // metrics updates, are dropped on the way.
        waitFor { shadowOf(app).nextStartedService?.takeIf { it.action == "AudioService.ACTION_PAUSE" } }
        wifiLost.savePng("dialog-wifi-lost")
        // The accept button is looked up in the dialog's own window, not the activity's.
        wifiLost.findViewById<Button>(R.id.accept_button)!!.performClick()
        // Accepted: the audio goes on over mobile data, and Wi-Fi only is off.
        waitFor { shadowOf(app).nextStartedService?.takeIf { it.action == "AudioService.ACTION_RESUME" } }
        // The setting is read back from storage on every poll, so this waits for the accept to be
        // saved as false.
        waitFor { (!wifiOnlyStored()).takeIf { it } }
    }

    @Test
    fun withWifiOnlyOnMobileDataPlayAsksFirstAndAcceptPlays() {
        val main = startToMainAlone()
        storeWifiOnly(true)
        lose()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        // Waits until the manager reports that a Wi-Fi dialog is required, so the click is made
        // only after the app has taken in both the setting and the mobile network.
        waitFor { manager.notRequiresWifiDialog().not().takeIf { it } }
        main.playButton().performClick()
        val ask = waitFor { main.dialog(ConnectionDialogTagEnum.PLAY_ONLY_WIFI_TAG) }
        // Nothing plays before the answer.
        assertNull(generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.isPlay() })
        ask.savePng("dialog-play-only-wifi")
        ask.findViewById<Button>(R.id.accept_button)!!.performClick()
        waitFor { shadowOf(app).nextStartedService?.takeIf { it.isPlay() } }
        waitFor { (!wifiOnlyStored()).takeIf { it } }
    }

    @Test
    fun withWifiOnlyOffMobileDataPlaysAtOnce() {
        val main = startToMainAlone()
        lose()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        // With the setting at its default, play yields a start intent without any question first.
        main.playStarted()
        assertNull(main.dialog(ConnectionDialogTagEnum.PLAY_ONLY_WIFI_TAG))
    }

    @Test
    fun offlineTheBottomBarRefusesAnotherTabWithTheConnectionDialog() {
        val main = startToMainAlone()
        lose()
        // Clicked while offline. The bottom bar keeps home selected and no OnDemandFragment is
        // added.
        main.findViewById<View>(R.id.onDemandNavigation)!!.performClick()
        waitFor { main.dialog(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG) }
        assertEquals(R.id.homeNavigation, main.binding.bottomNavigation.selectedItemId)
        assertNull(main.supportFragmentManager.findFragmentByTag(OnDemandFragment::class.java.canonicalName))

        connect(NetworkCapabilities.TRANSPORT_WIFI)
        // The same click after Wi-Fi is back; waitFor steps until the fragment is found.
        main.findViewById<View>(R.id.onDemandNavigation)!!.performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag(OnDemandFragment::class.java.canonicalName) }
    }

    @Test
    fun aStreamRefusedToTheListenerShowsTheGeoblockDialogWhoseRetryPlaysItAgain() {
        val main = startToMainAlone()
        // The listener chooses Barcelona, whose live signal is closed to his country.
        val request = waitFor { main.findViewById<View>(R.id.stations_action) }.let { it.performClick(); waitFor { shadowOf(main).nextStartedActivityForResult } }
        val selector = open<StationSelectorActivity>(request.intent)
        // Filters the station list by "96.3"; the next line waits for exactly one row and taps it.
        selector.requireViewById<EditText>(R.id.search_text).setText("96.3")
        waitFor { selector.requireViewById<RecyclerView>(R.id.recycler_view).takeIf { it.childCount == 1 } }.getChildAt(0).performClick()
        // Waits for the selector to finish, then gives its result code and intent to the main
        // activity as Android's result delivery would.
        shadowOf(main).receiveResult(request.intent, waitFor { selector.takeIf { it.isFinishing } }.let { shadowOf(it).resultCode }, shadowOf(selector).resultIntent)
        // Main is back in front, so the traversals in waitFor lay out the main screen and not the
        // finished selector.
        shown = main
        // The choice has landed once the manager's live item points at the local server's
        // geoblocked stream.
        waitFor { manager.selectedLiveItemLiveData.value?.streamUrl?.takeIf { it.endsWith("/stream/geoblocked-2.wav") } }
        // The service is created by hand and fed the app's intents; finally destroys it so it does
        // not outlive the test.
        val service = Robolectric.buildService(AudioService::class.java).create()
        try {
            service.withIntent(main.playStarted()).startCommand(0, 1)
            // The refused stream shows under the connection-error tag as a GeoblockErrorDialog;
            // the safe cast waits for that dialog type.
            val dialog = waitFor { main.supportFragmentManager.findFragmentByTag(ConnectionDialogTagEnum.CONNECTION_ERROR_TAG.value) as? GeoblockErrorDialog }
            val player = service.get().binder!!.videoView!!
            // The player stays idle while the dialog shows: nothing is being fetched.
            assertEquals(Player.STATE_IDLE, player.videoViewImpl!!.exoPlayer.playbackState)
            dialog.requireDialog().savePng("dialog-geoblock")
            dialog.requireDialog().findViewById<View>(R.id.retry_button)!!.performClick()
            // Retry makes the app send a resume intent, which is handed to the service with the
            // next start id, 2.
            service.withIntent(waitFor { shadowOf(app).nextStartedService?.takeIf { it.action == "AudioService.ACTION_RESUME" } }).startCommand(0, 2)
            // After the resume, the player is buffering the same geoblocked URL again.
            assertEquals(Player.STATE_BUFFERING, player.videoViewImpl!!.exoPlayer.playbackState)
            assertTrue(player.currentMediaItem.url.endsWith("/stream/geoblocked-2.wav"))
        } finally {
            service.destroy()
        }
    }

    /**
     * Waits until the button is enabled and has a click listener, which happens once the home
     * header has wired it up.
     */
    private fun MainActivity.playButton(): Button =
        waitFor { findViewById<Button>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }

    private fun MainActivity.playStarted(): Intent {
        playButton().performClick()
        // Returns the start intent so that a caller can hand it to a service.
        return waitFor { shadowOf(app).nextStartedService?.takeIf { it.isPlay() } }
    }

    /** The audio service asked to play (metrics updates carry the config too). */
    private fun Intent.isPlay() = component?.className == AudioService::class.java.name && action?.startsWith("AudioService.ACTION_START") == true

    /**
     * Runs the save on an io thread and blocks until it completes, so the value is stored before
     * the test's next step.
     */
    private fun storeWifiOnly(enabled: Boolean) =
        GlobalContext.get().get<UpdateSettingUseCase>().saveSetting(SettingsEnum.WIFI_PLAY, enabled).subscribeOn(Schedulers.io()).blockingAwait()
}

/** The app's start with the device's network changed by the test, as Android tells the app. */
abstract class NetworkAppTest : AppTest() {

    /** The app's start as in [startToMain], with the finished splash ended as Android ends it. */
    protected fun startToMainAlone(): MainActivity {
        val splash = startSplash()
        val next: Intent = waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            shadowOf(splash.get()).nextStartedActivity
        }
        // Pauses, stops and destroys the splash after it has started main, and before main opens.
        splash.pause().stop().destroy()
        val main = open<MainActivity>(next)
        // Main is ready once HomeFragment, tagged with its canonical class name, has a view.
        waitFor { main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName)?.view }
        return main
    }

    /**
     * Resolved from Koin on every access, so it always uses the context of the current test's
     * start, which stopApp ends.
     */
    protected val manager get() = GlobalContext.get().get<AudioServiceManager>()

    /**
     * Blocks on an io-thread read; enabled is the stored flag.
     */
    protected fun wifiOnlyStored(): Boolean =
        GlobalContext.get().get<FindSettingUseCase>().findSetting(SettingsEnum.WIFI_PLAY).subscribeOn(Schedulers.io()).blockingGet().enabled
}

/**
 * Looked up from the current application on every access.
 */
private val connectivity get() = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

/** The network goes, as Android tells the registered callbacks. */
internal fun lose() {
    val network = connectivity.activeNetwork
    // Capabilities with no transport, so the app finds none on the active network.
    shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
    // network!! throws if the shadow has no active network. The 100 ms idle then lets the app
    // handle the loss.
    shadowOf(connectivity).networkCallbacks.toList().forEach { it.onLost(network!!) }
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/** A network of [transport] comes, as Android tells the registered callbacks. */
internal fun connect(transport: Int) {
    // The same network object is reused; only its capabilities change, to carry the given
    // transport.
    val network = connectivity.activeNetwork
    shadowOf(connectivity).setNetworkCapabilities(network,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
    // Unlike lose, this does not idle the looper, so callers step it themselves.
    shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network!!) }
}

/** The connection dialog of [tag] showing on this screen, if any. */
internal fun androidx.fragment.app.FragmentActivity.dialog(tag: ConnectionDialogTagEnum): Dialog? =
    (supportFragmentManager.findFragmentByTag(tag.value) as? DialogFragment)?.dialog?.takeIf { it.isShowing }

/** A PNG of the dialog's window under target/screens. */
internal fun Dialog.savePng(name: String) {
    val view: View = window!!.decorView
    // The dialog has its own window, which AppTest.traverse does not reach, so this runs ten 25 ms
    // steps, each with a traversal of the dialog's view root.
    repeat(10) {
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        view.parent?.let { ReflectionHelpers.callInstanceMethod<Unit>(it, "doTraversal") }
    }
    // coerceAtLeast(1) keeps createBitmap from throwing on an unmeasured view, whose width or
    // height is 0.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File("target/screens").mkdirs()
    // Overwrites any earlier PNG of the same name.
    File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
