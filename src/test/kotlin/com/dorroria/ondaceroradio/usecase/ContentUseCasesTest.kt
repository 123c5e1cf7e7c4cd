/*
 * Runs the use cases that read remote content against the local content server, with a fresh Koin
 * graph for each test. Each test pulls use cases from Koin with koinGet and chains them the way
 * callers do: a properties use case gives the url that a content use case then reads, and links in
 * one answer give the urls for the next call. The schedule test first writes a favourite row
 * straight into the app's database, so favourite flags can be checked on what the server returns.
 */
package com.dorroria.ondaceroradio.usecase

import com.dorroria.ondaceroradio.data.await
import android.app.Application
import com.dorroria.ondaceroradio.data.db.AppDatabase
import com.dorroria.ondaceroradio.usecase.entity.ProgramTabEnumBO
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetOnDemandProgramsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetStationProgramsFromUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetOnDemandTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetProgrammationUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionsListUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCase
import com.quatabex.melodiafm.stubs.server.LocalContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The use cases whose jobs read the content servers, here the local content server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentUseCasesTest {

    @Before
    fun setUp() {
        // Only read for its side effect before Koin starts; the value is thrown away.
        LocalContentServer.url
        // startUseCaseKoin stops any previous Koin before starting, so a failed earlier teardown
        // does not leave old definitions behind.
        startUseCaseKoin()
    }

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test builds its graph from scratch.
        stopKoin()
    }

    @Test
    fun `the stations of the stations property, nearest first with a location`() {
        // The stations url and the default station id both come from the properties document, not
        // from constants in the test.
        val property = koinGet<GetStationsUrlUseCase>().execute().await()
        assertEquals("1", property.defaultStationId)
        // Both coordinates null: the server's own order is kept, with station "1" first.
        val stations = koinGet<GetStationsUseCase>().execute(property.url, null, null).await()
        assertEquals("1", stations.first().id)
        // Each station carries the logged user's name: the anonymous one here.
        assertTrue(stations.all { it.username == "NO_USER_LOGIN_USERNAME" })
        // With latitude 41.4 and longitude 2.2, the first station returned is the one whose
        // province is Barcelona.
        assertEquals("Barcelona", koinGet<GetStationsUseCase>().execute(property.url, 41.4, 2.2).await().first().ubication?.province)
    }

    @Test
    fun `the schedule of a day takes the next day's early hours and flags the favourites`() {
        // Broadcasts of p2 are a favourite programme of the anonymous user.
        koinGet<AppDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO favorites (name, description, presenters, program_url, section_url, image_url, user_name, program_id, section_id, uid) VALUES ('', '', '', '', '', '', ?, 'p2', '', 1)",
            arrayOf("NO_USER_LOGIN_USERNAME")
        )
        // The day is asked for as a "yyyy-MM-dd" string, and a single day comes back for that one
        // date.
        val schedule = koinGet<GetScheduleByUrlUseCase>().getScheduleByUrl(1, "2024-05-13").await()
        assertEquals(1, schedule.size)
        val day = schedule.single()
        // The formatter is fixed to UTC, so the expected strings do not change with the default
        // time zone of the machine running the test.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The day's date is midnight UTC of the date that was asked for.
        assertEquals("2024-05-13 00:00", format.format(day.date))
        // The 13th's own 02:00 broadcast belongs to the 12th; the 14th's 02:00 one closes the 13th.
        assertEquals(
            listOf("2024-05-13 06:00", "2024-05-13 16:00", "2024-05-13 22:00", "2024-05-14 02:00"),
            day.broadcasts.map { format.format(it.startDate!!) }
        )
        // The favourite row inserted above matches only the 16:00 broadcast; the other three stay
        // false.
        assertEquals(listOf(false, true, false, false), day.broadcasts.map { it.program!!.isFavorite })
        // No day asked, none given.
        val url = koinGet<GetProgrammationUrlUseCase>().getProgrammationUrl().await()
        // Unlike getScheduleByUrl above, getSchedule takes the programmation url fetched from the
        // properties use case.
        assertEquals(0, koinGet<GetScheduleUseCase>().getSchedule(url, "2024-05-13", 0).await().size)
    }

    @Test
    fun `programmes on demand and of a station`() {
        // The order of the tabs is the server's: "Programas" comes before "Podcasts".
        val tabs = koinGet<GetOnDemandTabsUrlUseCase>().getOnDemandTabsUrl().await().tabs
        assertEquals(listOf("Programas", "Podcasts"), tabs.map { it.id })
        // With false, the list of tab 1 comes back, not its carousel.
        val podcasts = koinGet<GetOnDemandProgramsUseCase>().execute(tabs[1].url, false).await()
        assertTrue(podcasts.isNotEmpty())
        // No favourites are stored in this test, so no programme is flagged.
        assertTrue(podcasts.all { !it.isFavorite })
        // The carousel holds the pinned programmes, the list the rest.
        val carousel = koinGet<GetOnDemandProgramsUseCase>().execute(tabs[1].url, true).await()
        // The carousel and the list are disjoint by id.
        assertTrue(carousel.isNotEmpty() && carousel.none { c -> podcasts.any { it.id == c.id } })
        // The programmes of tab 0 are filtered for station "2": p1 stays and p2 is left out.
        val ofStation2 = koinGet<GetStationProgramsFromUrlUseCase>().invoke(tabs[0].url, "2").await().map { it.id }
        assertFalse("p2" in ofStation2)
        assertTrue("p1" in ofStation2)
    }

    @Test
    fun `a programme's detail, its sections and a section's paged audios`() {
        val programUrl = "https://api.station.example/cmsradios/v1/programs/p1"
        val program = koinGet<GetProgramDetailUseCase>().execute(programUrl).await()
        assertEquals("Buenos días Melodía", program.name)
        // The order of the tabs is checked too, not only which tabs there are.
        assertEquals(listOf(ProgramTabEnumBO.COMPLETE_PROGRAM, ProgramTabEnumBO.AUDIO_CUT, ProgramTabEnumBO.SECTIONS), program.tabs!!.map { it.type })

        // The sections url comes from the programme's SECTIONS tab rather than being built by
        // hand.
        val sectionsUrl = program.tabs!!.single { it.type == ProgramTabEnumBO.SECTIONS }.url!!
        val sections = koinGet<GetProgramSectionsListUseCase>().execute(sectionsUrl).await()
        assertEquals(listOf("La entrevista", "El disco de la semana"), sections.map { it.name })
        // The first section's "self" link is the url its detail is read from.
        val self = sections[0].links.single { it.type == "self" }.url!!
        val section = koinGet<GetProgramSectionDetailUseCase>().getProgramSectionDetail(self).await()
        assertEquals("s1", section.id)

        // The section's audios, a page of one and then the rest.
        val audiosUrl = section.links.single { it.type == "audios" }.url!!
        val audios = koinGet<GetAudiosFromLinkUseCase>()
        // The use case is invoked as a function with offset 0 and limit 1; the pagination echoes
        // both values back.
        val first = audios(audiosUrl, 0, 1).await()
        assertEquals(listOf("a5"), first.items.map { it.audioId })
        assertEquals(0 to 1, first.pagination.offset to first.pagination.limit)
        // Offset 1 with limit 1 gives the next audio, a4.
        assertEquals(listOf("a4"), audios(audiosUrl, 1, 1).await().items.map { it.audioId })

        // A programme that does not exist fails with the server's answer.
        val error = runCatching { koinGet<GetProgramDetailUseCase>().execute("https://api.station.example/cmsradios/v1/programs/none").await() }
        // runCatching catches what await rethrows, and the failure stays a retrofit HttpException
        // carrying the server's 404.
        assertEquals(404, (error.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun `an app link resolves to its content, or to nothing`() {
        val check = koinGet<CheckUrlUseCase>()
        // A known web link of a section resolves to that section's API url.
        assertEquals(
            "https://api.station.example/cmsradios/v1/programs/p1/sections/s1",
            check.checkUrl("https://www.europafm.com/programas/buenos-dias-melodia/la-entrevista/", "deeplink").await()
        )
        // An unknown path resolves to an empty string, not to an error.
        assertEquals("", check.checkUrl("https://www.europafm.com/desconocido/", "deeplink").await())
    }
}
