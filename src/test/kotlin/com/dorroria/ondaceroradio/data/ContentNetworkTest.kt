/*
 * Runs the data layer's network repositories against LocalContentServer. Koin is started by
 * startDataKoin before each test and stopped after it, so every test gets a fresh graph. Each test
 * blocks on its Rx result, with blockingGet or test().await(), and asserts on the mapped objects:
 * the stations property and the station list, the other radio properties, paged audios, a single
 * audio, the live fallback, url checks and a not-found failure.
 */
package com.dorroria.ondaceroradio.data

import android.app.Application
import com.dorroria.ondaceroradio.data.datasource.cloud.LiveDataSourceCloud
import com.dorroria.ondaceroradio.data.repository.AudioRepository
import com.dorroria.ondaceroradio.data.repository.CheckUrlRepository
import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.data.repository.StationRepository
import com.quatabex.melodiafm.stubs.server.LocalContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException

/**
 * The data layer's network jobs, wired as MelodiaFmApplication wires them, against the local
 * content server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentNetworkTest {

    private lateinit var koin: Koin
    /**
     * These are getters, not stored values, so each access resolves from the Koin started for the
     * current test.
     */
    private val properties get() = koin.get<PropertyRepository>()
    private val audios get() = koin.get<AudioRepository>()

    @Before
    fun setUp() {
        // Read only for its side effect, before Koin starts; the value itself is unused.
        LocalContentServer.url
        koin = startDataKoin(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the stations of the stations property, nearest first`() {
        val property = properties.getStationsProperty().blockingGet()
        assertEquals("1", property.defaultStationId)
        // Latitude and longitude are passed as strings. The whole order 2, 4, 1, 3 is checked, not
        // just the first station.
        val stations = koin.get<StationRepository>().getStations(property.url, "41.4", "2.1").blockingGet()
        assertEquals(listOf("2", "4", "1", "3"), stations.map { it.stationId })
        assertEquals(listOf("96.3"), stations[0].frequencies!!.map { it.frequency })
        assertEquals("Cataluña", stations[0].ubication!!.region)
    }

    @Test
    fun `each radio property`() {
        assertEquals(listOf("Programas", "Podcasts"), properties.getOnDemandProperty().blockingGet().map { it.id })
        assertTrue(properties.getProgrammationProperty().blockingGet().url.endsWith("/cmsradios/v1/schedule"))
        assertEquals("Portada", properties.getCoverProperty().blockingGet().name)
        val key = "https://properties.media.example/properties/v1/find/radio-properties?key="
        // The three keyed properties below are each fetched by a full url built from one shared
        // prefix plus the key.
        assertEquals(0, properties.getSuperHighlightsProperty(key + "superHighlights").blockingGet().single().type)
        assertFalse(properties.getConvivaProperty(key + "convivaEnabled").blockingGet())
        assertFalse(properties.getFreewheelProperty(key + "freewheelEnabled").blockingGet())
    }

    @Test
    fun `the audios of a content link, page by page`() {
        val tab = "https://api.station.example/cmsradios/v1/audios/tab?programId=p1&tabId=full"
        // With 0 then 2 as the second argument and 2 as the third, the tab a3, a2, a1 splits into
        // a page of two and a page of one.
        assertEquals(listOf("a3", "a2"), audios.getAudiosFromLink(tab, 0, 2).blockingGet().items.map { it.audioId })
        val last = audios.getAudiosFromLink(tab, 2, 2).blockingGet().items.single()
        assertEquals("a1", last.audioId)
        assertEquals("p1", last.programId)
        assertTrue(last.links!!.any { it.type == "player" && it.href.endsWith("/audios/a1/player") })
    }

    @Test
    fun `one audio from its url`() {
        val audio = audios.getAudioFromUrl("https://api.station.example/cmsradios/v1/audios/a4", null).blockingGet()
        assertEquals("Entrevista con Clara Soto", audio.name)
        assertEquals("La entrevista", audio.vcSection)
        // The stream url is expected on the local server, not on the api host that the request
        // named.
        assertEquals(LocalContentServer.url + "/stream/a4.wav", audio.url)
    }

    @Test
    fun `the live programme from the HTTP fallback`() {
        // Goes to the live data source directly for station 3, bypassing any repository.
        val live = koin.get<LiveDataSourceCloud>().getLiveDto("3").blockingGet()
        assertEquals("Melodías de tarde", live.current.single().title)
    }

    @Test
    fun `a web url resolves to its content, an unknown one to nothing`() {
        val checkUrl = koin.get<CheckUrlRepository>()
        val section = checkUrl.checkUrl("https://www.station.example/programas/buenos-dias-melodia/la-entrevista/").blockingGet().single()
        assertEquals("section" to "s1", section.type to section.id)
        // A bare path with no host is accepted and answers an empty list, not an error.
        assertTrue(checkUrl.checkUrl("/programas/no-existe/").blockingGet().isEmpty())
    }

    @Test
    fun `an unknown audio url fails with not found`() {
        // test().await() waits for the terminal event without throwing, so the error is read from
        // the observer instead of failing the call.
        val error = audios.getAudioFromUrl("https://api.station.example/cmsradios/v1/audios/zz", null).test().await().errors().single()
        // Retrofit's HttpException keeps the status code of the failed response.
        assertEquals(404, (error as HttpException).code())
    }
}
