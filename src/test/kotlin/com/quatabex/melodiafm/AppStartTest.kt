/*
 * Drives the app's start screens through the helpers AppTest provides, such as startToMain and
 * waitFor, which the tests call with blocks that give null until the screen is ready. The tests
 * cover the home list filled from the server, the forced update screen when the version check
 * fails, the consent notice shown on the first run only, and the live header's play button
 * starting AudioService with the live stream. Screens are saved as PNG images with savePng.
 */
package com.quatabex.melodiafm

import android.content.DialogInterface
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.atresmedia.controlversion.library.manager.VersionControlManager
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.adapter.HomeNewsAdapter
import com.quatabex.melodiafm.ui.startup.StartupPresenter
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity
import com.quatabex.melodiafm.ui.versioncontrol.VersionControlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** The app's start: the main screen, the forced update screen, the consent notice, the live header. */
class AppStartTest : AppTest() {

    @Test
    fun startReachesMainWithTheHomeFilledFromTheServer() {
        val main = startToMain()
        // The home list is waited for until its adapter holds items, since it fills only once the
        // server has answered.
        val list = waitFor { main.homeList()?.takeIf { (it.adapter as HomeNewsAdapter).items.isNotEmpty() } }
        val names = (list.adapter as HomeNewsAdapter).items.toString()
        assertTrue(names, names.contains("Buenos días Melodía") && names.contains("Noches de vinilo"))
        main.savePng("main-home")
    }

    @Test
    fun anOutdatedVersionOpensTheForcedUpdateScreen() {
        // A VersionControlManager built for version "1.9.0" against the checkVersion property is
        // loaded over the existing one, and the splash then opens the update screen.
        loadKoinModules(module {
            single {
                VersionControlManager.Builder(app, "https://properties.radio.example/properties/v1/find/app-properties?key=checkVersion.androidPhone", "1.9.0").build()
            }
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = waitFor { shadowOf(splash.get()).nextStartedActivity }
        assertEquals(VersionControlActivity::class.java.name, next.component?.className)
        // The update screen is built from the intent the splash started, so it gets the same
        // extras.
        Robolectric.buildActivity(VersionControlActivity::class.java, next).setup().get().savePng("version-control")
    }

    @Test
    fun theConsentNoticeShowsOnTheFirstRunOnly() {
        val first = startSplash()
        // On the first run the presenter's consent value turns true.
        assertEquals(true, waitFor { first.presenter().getCmpLiveData().value })
        // Accepting the notice lets the splash go on to its next activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(first.get()).nextStartedActivity }
        // Reset so that the check below sees only dialogs from the second run.
        ShadowAlertDialog.reset()

        val second = startSplash()
        waitFor { shadowOf(second.get()).nextStartedActivity }
        // On the second run the consent value stays null and no dialog is shown.
        assertNull(second.presenter().getCmpLiveData().value)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun theLiveHeaderPlayButtonStartsTheLiveSignal() {
        val main = startToMain()
        val play = waitFor { main.findViewById<Button>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }
        // Only what the click starts: the live header's metrics updates start the service too.
        shadowOf(app).clearStartedServices()
        play.performClick()
        // Because the started services were cleared just before the click, the next one is the
        // click's own.
        val service = waitFor { shadowOf(app).nextStartedService }
        assertEquals(AudioService::class.java.name, service.component?.className)
        // The live programme's stream, from the local server's live document.
        val config = service.getParcelableExtra<AudioServiceConfig>("ARG_SERVICE_CONFIG")!!
        assertTrue(config.f.url.endsWith("/stream/live-1.wav"))
    }

    /**
     * Finds the StartupPresenter among the activity's view models by type, since the key it is
     * stored under is not known here.
     */
    private fun ActivityController<SplashActivity>.presenter(): StartupPresenter =
        get().viewModelStore.keys().firstNotNullOf { get().viewModelStore.get(it) as? StartupPresenter }

    private fun MainActivity.homeList(): RecyclerView? = findViewById(R.id.list)
}
