package com.quatabex.melodiafm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.atresmedia.controlversion.library.manager.VersionControlManager
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.quatabex.melodiafm.stubs.server.LocalContentServer
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.home.adapter.HomeNewsAdapter
import com.quatabex.melodiafm.ui.startup.StartupPresenter
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity
import com.quatabex.melodiafm.ui.versioncontrol.VersionControlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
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
 * content server. Each screen reached is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var shown: Activity? = null

    @Before
    fun setUp() {
        LocalContentServer.url
        // Frames at their own times, not at once: the live header's animations never end.
        ShadowChoreographer.setPaused(true)
        // The device is on Wi-Fi.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startReachesMainWithTheHomeFilledFromTheServer() {
        val main = startToMain()
        val list = waitFor { main.homeList()?.takeIf { (it.adapter as HomeNewsAdapter).items.isNotEmpty() } }
        val names = (list.adapter as HomeNewsAdapter).items.toString()
        assertTrue(names, names.contains("Buenos días Melodía") && names.contains("Noches de vinilo"))
        main.savePng("main-home")
    }

    @Test
    fun anOutdatedVersionOpensTheForcedUpdateScreen() {
        loadKoinModules(module {
            single {
                VersionControlManager.Builder(app, "https://properties.radio.example/properties/v1/find/app-properties?key=checkVersion.androidPhone", "1.9.0").build()
            }
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = waitFor { shadowOf(splash.get()).nextStartedActivity }
        assertEquals(VersionControlActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(VersionControlActivity::class.java, next).setup().get().savePng("version-control")
    }

    @Test
    fun theConsentNoticeShowsOnTheFirstRunOnly() {
        val first = startSplash()
        assertEquals(true, waitFor { first.presenter().getCmpLiveData().value })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(first.get()).nextStartedActivity }
        ShadowAlertDialog.reset()

        val second = startSplash()
        waitFor { shadowOf(second.get()).nextStartedActivity }
        assertNull(second.presenter().getCmpLiveData().value)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun theLiveHeaderPlayButtonStartsTheLiveSignal() {
        val main = startToMain()
        val play = waitFor { main.findViewById<Button>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }
        play.performClick()
        val service = waitFor { shadowOf(app).nextStartedService }
        assertEquals(AudioService::class.java.name, service.component?.className)
        // The live programme's stream, from the local server's live document.
        val config = service.getParcelableExtra<AudioServiceConfig>("ARG_SERVICE_CONFIG")!!
        assertTrue(config.f.url.endsWith("/stream/live-1.wav"))
    }

    private fun startSplash(): ActivityController<SplashActivity> = Robolectric.buildActivity(SplashActivity::class.java).setup()

    private fun ActivityController<SplashActivity>.presenter(): StartupPresenter =
        get().viewModelStore.keys().firstNotNullOf { get().viewModelStore.get(it) as? StartupPresenter }

    private fun startToMain(): MainActivity {
        val splash = startSplash()
        splash.get().savePng("splash")
        // The consent notice of a first run is accepted.
        val next: Intent = waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            shadowOf(splash.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shown = main
        waitFor { main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName)?.view }
        return main
    }

    private fun MainActivity.homeList(): RecyclerView? = findViewById(R.id.list)

    /**
     * Runs the main looper a frame at a time, about 30 s of real time at most, until [value] gives
     * non-null: the app's work runs on Rx's io threads and the local server, and the live header's
     * animations never end.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(600) {
            value()?.let { return it }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            traverse()
            Thread.sleep(50)
        }
        error("timed out")
    }

    /** The shown screen's pending layout pass, which the paused Choreographer leaves waiting. */
    private fun traverse() {
        shown?.window?.decorView?.parent?.let { ReflectionHelpers.callInstanceMethod<Unit>(it, "doTraversal") }
    }

    private fun Activity.savePng(name: String) {
        // The frames of the next second: the last changes laid out, the loading overlay gone.
        repeat(40) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); traverse() }
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
