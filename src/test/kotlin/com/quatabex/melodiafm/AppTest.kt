package com.quatabex.melodiafm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.dorroria.shared.extension.previousClickTime
import com.quatabex.melodiafm.stubs.server.LocalContentServer
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app as Android starts it (MelodiaFmApplication, then SplashActivity), against the local
 * content server, on a phone on Wi-Fi. Each screen reached can be saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {

    protected val app get() = RuntimeEnvironment.getApplication()

    /** The screen in front, whose layout passes [waitFor] runs. */
    protected var shown: Activity? = null

    @Before
    fun startServerOnWifi() {
        LocalContentServer.url
        // A new run of the app: the clicks' debounce keeps the last click's time, which an earlier test's clock set.
        previousClickTime = 0
        // and the player's plugin config is the process's too: none before a service starts.
        PluginsConfig.current = null
        // The app hears of a network change only as a test tells it, not again from Robolectric.
        System.setProperty("robolectric.notifyCapabilityChanges", "false")
        // Frames at their own times, not at once: the live header's animations never end.
        ShadowChoreographer.setPaused(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @After
    fun stopApp() = stopKoin()

    protected fun startSplash(): ActivityController<SplashActivity> = Robolectric.buildActivity(SplashActivity::class.java).setup()

    /** From the splash, the consent notice of a first run accepted, to the main screen's home tab. */
    protected fun startToMain(): MainActivity {
        val splash = startSplash()
        splash.get().savePng("splash")
        val next: Intent = waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            shadowOf(splash.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = open<MainActivity>(next)
        waitFor { main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName)?.view }
        return main
    }

    /** Starts the activity that [intent] names, as Android does, and puts it in front. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> open(intent: Intent): A {
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get().also { shown = it }
    }

    /** The activity that [from] started next, opened. */
    protected fun <A : Activity> openNext(from: Activity): A = open(waitFor { shadowOf(from).nextStartedActivity })

    /**
     * Runs the main looper a frame at a time, about 30 s of real time at most, until [value] gives
     * non-null: the app's work runs on Rx's io threads and the local server, and the live header's
     * animations never end.
     */
    protected fun <T : Any> waitFor(value: () -> T?): T {
        repeat(600) {
            value()?.let { return it }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            traverse()
            Thread.sleep(50)
        }
        error("timed out")
    }

    /** The shown screen's pending layout pass, which the paused Choreographer leaves waiting. */
    protected fun traverse() {
        shown?.window?.decorView?.parent?.let { ReflectionHelpers.callInstanceMethod<Unit>(it, "doTraversal") }
    }

    protected fun Activity.savePng(name: String) {
        // The frames of the next second: the last changes laid out, the loading overlay gone.
        repeat(40) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); traverse() }
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
