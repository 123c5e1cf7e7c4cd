/*
 * Runs the use cases that work only on the app's database and the device's ids, with a fresh Koin
 * graph for each test. Each test reads and writes through the use cases alone, so the rules under
 * check are the ones those use cases keep: a setting row is created on first read, the user is
 * found or created, audio progress is capped and replaced, the selected station falls back to a
 * default, and first-run detection works. The last test checks that enableSharperLog attaches
 * where an Rx chain was assembled to any error it carries.
 */
package com.dorroria.ondaceroradio.usecase

import com.dorroria.ondaceroradio.data.await
import android.app.Application
import com.dorroria.ondaceroradio.usecase.entity.AdvertisingIdBO
import com.dorroria.ondaceroradio.usecase.entity.AudioProgressBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsBO
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.dorroria.ondaceroradio.usecase.entity.StationBO
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.extension.enableSharperLog
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.SaveAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.AddLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.FindLoggedUserOrCreateUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationOrDefaultUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The use cases whose jobs run on the device alone: the app's database and the device's ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalUseCasesTest {

    /**
     * A fresh graph, and with it a fresh database, for each test, so rows written by one test are
     * not seen by another.
     */
    @Before
    fun setUp() = startUseCaseKoin()

    @After
    fun tearDown() {
        // Stops Koin so that the next test's startUseCaseKoin builds everything again.
        stopKoin()
    }

    @Test
    fun `a setting is created disabled when first read, then updated`() {
        val find = koinGet<FindSettingUseCase>()
        // The user name is nulled with copy before the comparison, so only the key and the
        // disabled flag are checked.
        assertEquals(SettingsBO("WIFI_PLAY", false), find.findSetting(SettingsEnum.WIFI_PLAY).await().copy(userName = null))
        // Awaited so that the write has finished before the setting is read again.
        koinGet<UpdateSettingUseCase>().saveSetting(SettingsEnum.WIFI_PLAY, true).await()
        val stored = find.findSetting(SettingsEnum.WIFI_PLAY).await()
        assertTrue(stored.enabled)
        // Each setting is its own row: AUTO_PLAY is still created disabled.
        assertFalse(find.findSetting(SettingsEnum.AUTO_PLAY).await().enabled)
    }

    @Test
    fun `the logged user is found, or a user is found or created`() {
        val findOrCreate = koinGet<FindLoggedUserOrCreateUseCase>()
        // Nothing stored: a new anonymous user is created, then found again rather than recreated.
        val created = findOrCreate.findLoggedUser().await()
        // The user created when nothing is stored is not logged in.
        assertFalse(created.isLogin)
        // The second call returns a user equal to the first, so no second user is created.
        assertEquals(created, findOrCreate.findLoggedUser().await())
        // No logged user yet: the anonymous placeholder.
        assertEquals("NO_USER_LOGIN_USERNAME", koinGet<GetLoggedUserUseCase>().getLoggedUser("x").await().userName)
        // Once a logged user is stored, it wins over the plain user.
        koinGet<AddLoggedUserUseCase>().addLoggedUser("ana").await()
        // After addLoggedUser("ana"), findLoggedUser returns that user instead of the anonymous
        // one created above.
        assertEquals("ana", findOrCreate.findLoggedUser().await().userName)
        // The "x" argument does not show in either result: first the placeholder, then "ana".
        assertEquals("ana", koinGet<GetLoggedUserUseCase>().getLoggedUser("x").await().userName)
    }

    @Test
    fun `audio progress keeps one entry per episode and ten at most, dropping the oldest`() {
        val save = koinGet<SaveAudioProgressUseCase>()
        val getAll = koinGet<GetAllAudioProgressUseCase>()
        (1..10).forEach { save.saveAudioProgress(AudioProgressBO(it, 1000L + it, "episode$it")).await() }
        // Saving an episode again replaces its entry.
        save.saveAudioProgress(AudioProgressBO(99, 2000L, "episode5")).await()
        // Ten episodes were saved, then episode5 again; the count stays at 10, not 11.
        assertEquals(10, getAll.getAllAudioProgress().await().size)
        // Episode5's progress went from 5 to 99, the value of the second save.
        assertEquals(99, getAll.getAllAudioProgress().await().single { it.episodeId == "episode5" }.progress)
        // An eleventh episode drops the oldest one, episode1.
        save.saveAudioProgress(AudioProgressBO(11, 3000L, "episode11")).await()
        // The eleventh distinct episode, episode11, would make eleven entries, so one is dropped.
        val stored = getAll.getAllAudioProgress().await().map { it.episodeId }
        assertEquals(10, stored.size)
        // episode1 is the one dropped; its second field, 1001, is the smallest of the ten.
        assertFalse("episode1" in stored)
        assertTrue("episode11" in stored)
    }

    @Test
    fun `the selected station, or its default while none is selected`() {
        val madrid = StationBO("madrid", "Madrid", "91.1")
        // With nothing selected, the station returned has the id "no informado".
        assertEquals("no informado", koinGet<GetSelectedStationUseCase>().execute().await().id)
        // The default passed in comes back unchanged while no station is selected.
        assertEquals(madrid, koinGet<GetSelectedStationOrDefaultUseCase>().execute(madrid).await())
        // Stations are stored for the user they came with, as GetStationsUseCase marks them.
        val chosen = StationBO("bcn", "Barcelona", "99.9", username = "NO_USER_LOGIN_USERNAME")
        // The save is awaited so that both reads below see it.
        koinGet<SaveSelectedStationUseCase>().execute(chosen).await()
        assertEquals("bcn", koinGet<GetSelectedStationUseCase>().execute().await().id)
        // Once a station is stored, the default passed in is ignored.
        assertEquals("bcn", koinGet<GetSelectedStationOrDefaultUseCase>().execute(madrid).await().id)
    }

    @Test
    fun `the advertising id and the first opening of the app`() {
        val id = koinGet<AdvertisingIdUseCase>().getAdvertisingId().await()
        // Without Google Play services the id falls back to the device's Android id.
        assertEquals(AdvertisingIdBO.AdvertisingIdType.UUID, id.type)
        val newUser = koinGet<NewUserUseCase>()
        // On a fresh database the app counts as a new user.
        assertTrue(newUser.isNewUser().await())
        newUser.execute().await()
        // execute is called twice; after both calls, the user is no longer new.
        newUser.execute().await()
        assertFalse(newUser.isNewUser().await())
    }

    @Test
    fun `an error keeps the place its chain was assembled`() {
        val error = IllegalStateException("boom")
        // blockingGet throws the error, and runCatching turns it into a value to inspect.
        val thrown = runCatching { Single.error<Int>(error).enableSharperLog().blockingGet() }.exceptionOrNull()
        // The error comes back as a CompositeException: the original first, then the exception
        // that records the assembly.
        val causes = (thrown as CompositeException).exceptions
        assertEquals(error, causes[0])
        assertTrue(causes[1] is RxSharperException)
        // The recorded exception carries a non-empty stack trace, which is the place the chain was
        // built.
        assertNotEquals(0, causes[1].stackTrace.size)
    }
}
