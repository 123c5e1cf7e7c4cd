/*
 * Checks the station selector reached from the home and the web links the app opens. The first
 * test picks a station by searching, hands the selector's result back to the main screen by hand,
 * and then checks the stored station, the new header programme and the live stream URL. The link
 * tests resolve a browsable VIEW intent to the app's activity that takes it, open that activity,
 * and return the intent it starts, which is either the target screen or MainActivity. rows() reads
 * each station as "name frequency".
 */
package com.quatabex.melodiafm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailActivity
import com.quatabex.melodiafm.ui.stationselector.StationSelectorActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The station selector opened from the home, and the station's web links opened by the app. */
class StationsAndLinksTest : AppTest() {

    @Test
    fun theChosenStationIsStoredAndTheHomeAndTheLiveSignalSwitchToIt() {
        val main = startToMain()
        // The header first shows the default station's live programme.
        waitFor { main.headerTitle()?.takeIf { it == "Buenos días Melodía" } }
        // The "Emisoras" entry is found by its text anywhere in the window.
        val entry = waitFor { ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "Emisoras", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        main.savePng("main-home")
        entry.performClick()
        // The selector is started for a result, so its choice comes back through receiveResult
        // below.
        val request = waitFor { shadowOf(main).nextStartedActivityForResult }
        val selector = open<StationSelectorActivity>(request.intent)
        val list = selector.requireViewById<RecyclerView>(R.id.recycler_view)
        // The list shows all four stations before any filter is applied.
        assertEquals(listOf("Melodía FM Madrid 98.8", "Melodía FM Barcelona 96.3", "Melodía FM Sevilla 89.4", "Melodía FM Bilbao 104.1"),
            waitFor { list.rows().takeIf { it.size == 4 } })
        selector.savePng("station-selector")

        val search = selector.requireViewById<EditText>(R.id.search_text)
        // The search matches the frequency text.
        search.setText("96.3")
        assertEquals(listOf("Melodía FM Barcelona 96.3"), waitFor { list.rows().takeIf { it.size == 1 } })
        // "sevilla" in lower case still finds "Sevilla", so the match ignores case.
        search.setText("sevilla")
        // The wait checks the row's content, not its size, because the earlier single row would
        // already pass a size check.
        assertEquals(listOf("Melodía FM Sevilla 89.4"), waitFor { list.rows().takeIf { it.first().contains("Sevilla") } })
        selector.savePng("station-selector-filtered")

        list.getChildAt(0).performClick()
        waitFor { selector.takeIf { it.isFinishing } }
        // The selector's result code and intent are delivered to main as the answer to the
        // original request.
        shadowOf(main).receiveResult(request.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        shown = main
        // blockingGet reads the stored station on the io scheduler.
        val stored = GlobalContext.get().get<GetSelectedStationUseCase>().execute().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("3", stored.stationId)
        // Sevilla's live programme in the header, and its live signal played from it.
        waitFor { main.headerTitle()?.takeIf { it == "Melodías de tarde" } }
        main.savePng("main-home-sevilla")
        // The button counts as ready only once it is enabled and has a click listener.
        val play = waitFor { main.findViewById<Button>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }
        // Only what the click starts: the live header's metrics updates start the service too.
        shadowOf(app).clearStartedServices()
        play.performClick()
        val config = waitFor { shadowOf(app).nextStartedService }.getParcelableExtra<AudioServiceConfig>("ARG_SERVICE_CONFIG")!!
        // The live stream URL ends in the chosen station's id, 3.
        assertTrue(config.f.url, config.f.url.endsWith("/stream/live-3.wav"))
    }

    @Test
    fun aLinkToAProgrammeOrASectionOpensIt() {
        // A programme link resolves to ProgramDetailActivity, which loads its title from the link.
        val programme = open<ProgramDetailActivity>(openLink("https://www.station.example/programas/noches-de-vinilo/"))
        waitFor { programme.requireViewById<TextView>(R.id.title_text).text.takeIf { it == "Noches de vinilo" } }
        programme.savePng("deeplink-programme")

        val section = openLink("https://www.station.example/programas/buenos-dias-melodia/la-entrevista/")
        // A link one segment deeper, with a section, starts SectionDetailActivity.
        assertEquals(SectionDetailActivity::class.java.name, section.component?.className)
        val detail = open<SectionDetailActivity>(section)
        waitFor { detail.requireViewById<TextView>(R.id.section_title).text.takeIf { it == "La entrevista" } }
        detail.savePng("deeplink-section")
    }

    @Test
    fun aLinkThatStandsForNothingOpensTheMainScreen() {
        // An unknown programme slug falls back to the main screen.
        assertEquals(MainActivity::class.java.name, openLink("https://www.station.example/programas/no-existe/").component?.className)
    }

    /** The link opened as a browser hands it to the app: the activity whose filter takes it, then the screen it starts. */
    private fun openLink(url: String): Intent {
        // The BROWSABLE category makes the intent look like one a browser sends.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Flags 0: the activity whose intent filter accepts the link.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        // setClassName makes the intent explicit, so exactly that activity is opened.
        val opened = open<Activity>(link.setClassName(target.packageName, target.name))
        // The returned intent is the screen that this activity starts, not the activity itself.
        return waitFor { shadowOf(opened).nextStartedActivity }
    }

    /**
     * The header is looked up through the HomeFragment tagged with its canonical class name.
     */
    private fun MainActivity.headerTitle(): CharSequence? =
        (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName)?.view)
            ?.findViewById<View>(R.id.appbar_layout)?.findViewById<TextView>(R.id.title)?.text

    /**
     * Each row reads as its name, then a space, then its frequency: "Melodía FM Sevilla 89.4".
     */
    private fun RecyclerView.rows(): List<String> = (0 until childCount).map { getChildAt(it) }.map {
        "${it.requireViewById<TextView>(R.id.name_text).text} ${it.requireViewById<TextView>(R.id.frequency_text).text}"
    }
}
