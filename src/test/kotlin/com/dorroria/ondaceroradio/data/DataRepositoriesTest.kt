/*
 * Exercises the local repositories on a real Room database. Koin is started lazily through koin,
 * so a test can prepare the database file before Room first opens it. Repository calls go through
 * the await helpers so Room works off the main thread. Raw SQL, through query or the writable
 * database, seeds rows and checks stored columns. After each test the database is closed if Koin
 * was started, and Koin is stopped.
 */
package com.dorroria.ondaceroradio.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import com.dorroria.ondaceroradio.data.db.AppDatabase
import com.dorroria.ondaceroradio.data.entity.AdvertisingIdDTO
import com.dorroria.ondaceroradio.data.entity.AudioProgressDTO
import com.dorroria.ondaceroradio.data.entity.LoggedUserDTO
import com.dorroria.ondaceroradio.data.entity.SettingsDTO
import com.dorroria.ondaceroradio.data.entity.StationDTO
import com.dorroria.ondaceroradio.data.entity.TooltipScreenDTO
import com.dorroria.ondaceroradio.data.entity.UbicationDTO
import com.dorroria.ondaceroradio.data.repository.AdvertisingIdRepository
import com.dorroria.ondaceroradio.data.repository.AudioProgressRepository
import com.dorroria.ondaceroradio.data.repository.AudioRepository
import com.dorroria.ondaceroradio.data.repository.CheckUrlRepository
import com.dorroria.ondaceroradio.data.repository.FavoritesRepository
import com.dorroria.ondaceroradio.data.repository.LoggedUserRepository
import com.dorroria.ondaceroradio.data.repository.MetricsRepository
import com.dorroria.ondaceroradio.data.repository.NewsRepository
import com.dorroria.ondaceroradio.data.repository.PlaylistRepository
import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.data.repository.RatingEventRepository
import com.dorroria.ondaceroradio.data.repository.SearchRepository
import com.dorroria.ondaceroradio.data.repository.SelectedStationRepository
import com.dorroria.ondaceroradio.data.repository.SettingsRepository
import com.dorroria.ondaceroradio.data.repository.LiveRepository
import com.dorroria.ondaceroradio.data.repository.StationRepository
import com.dorroria.ondaceroradio.data.repository.TooltipRepository
import com.dorroria.ondaceroradio.data.repository.UsersRepository
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The data layer's local jobs, through the repositories as the app's Koin modules wire them, on
 * the app's database file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataRepositoriesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private var started: Koin? = null
    /**
     * Koin starts on the first read of koin, not in a setup method. The migration test relies on
     * this to write a version 1 file first.
     */
    private val koin: Koin get() = started ?: startDataKoin(app).also { started = it }

    @After
    fun tearDown() {
        // started is read here, not koin. A test that never touched koin has no database to close,
        // and reading koin would start Koin only to stop it.
        started?.get<AppDatabase>()?.close()
        stopKoin()
    }

    /**
     * Returns one string per row, with its columns joined by '|' in column order. getString
     * renders integers as digits, so a stored 1 reads as "1".
     */
    private fun query(sql: String): List<String> = Single.fromCallable {
        koin.get<AppDatabase>().openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) } else null }.toList()
        }
    }.await()

    @Test
    fun selectedStationIsSavedReadBackAndRemoved() {
        val repository = koin.get<SelectedStationRepository>()
        val station = StationDTO("7", "Melodia Madrid", "98.8", UbicationDTO("Madrid", "Madrid"), username = "user")

        // This save comes first, so the null read shows that the userless save stored nothing.
        repository.saveSelectedStation(station.copy(stationId = "1", username = null)).await()
        assertNull("a station no user selected is not stored", repository.getSelectedStation().await())

        repository.saveSelectedStation(station).await()
        // The expected value has no ubication, so the location passed in is not part of what is
        // read back.
        assertEquals(StationDTO("7", "Melodia Madrid", "98.8", username = "user"), repository.getSelectedStation().await())

        repository.removeSelectedStation("user").await()
        assertNull(repository.getSelectedStation().await())
    }

    @Test
    fun loggedUserIsSavedAndReadBack() {
        val repository = koin.get<LoggedUserRepository>()
        // With nothing saved yet, the read gives null.
        assertNull(repository.getLoggedUser().await())

        repository.saveLoggedUser(LoggedUserDTO("user", isLogin = false)).await()

        assertEquals(LoggedUserDTO("user", isLogin = false), repository.getLoggedUser().await())
    }

    @Test
    fun settingIsFoundOnlyOnceCreatedAndThenUpdated() {
        val repository = koin.get<SettingsRepository>()
        assertNull(repository.findSetting("PLAY_ONLY_WIFI", "user").await())

        // The setting is created disabled and then updated to enabled for the same name and user,
        // so the read must show the update.
        repository.createSetting(SettingsDTO("PLAY_ONLY_WIFI", enabled = false, userName = "user")).await()
        repository.updateSetting(SettingsDTO("PLAY_ONLY_WIFI", enabled = true, userName = "user")).await()

        assertEquals(SettingsDTO("PLAY_ONLY_WIFI", true, "user"), repository.findSetting("PLAY_ONLY_WIFI", "user").await())
        assertNull("settings are per user", repository.findSetting("PLAY_ONLY_WIFI", "other").await())
    }

    @Test
    fun favoritesOfTheUserAreReadWithTheirPresenters() {
        // Rows are written by raw SQL in the table's column order, on io through await. The ninth
        // value is the section id, with '' for none, and the last is the uid.
        Single.fromCallable {
            koin.get<AppDatabase>().openHelper.writableDatabase.apply {
                // Presenters are stored as one string with %separator% between names; it reads
                // back as a list, and an empty string reads back as null.
                execSQL("INSERT INTO favorites VALUES ('Show', 'd', 'Ana%separator%Luis', 'p', 's', 'i', 'user', '10', '', 1)")
                execSQL("INSERT INTO favorites VALUES ('Cut', 'd', '', 'p', 's', 'i', 'user', '10', '3', 2)")
                execSQL("INSERT INTO favorites VALUES ('Else', 'd', 'X', 'p', 's', 'i', 'other', '11', '', 3)")
            }
        }.await()

        // Sorted by uid because the query's row order is not asserted. Only the two rows of "user"
        // come back.
        val favorites = koin.get<FavoritesRepository>().getFavorites("user").await()!!.sortedBy { it.uid }

        assertEquals(listOf("Show", "Cut"), favorites.map { it.name })
        assertEquals(listOf("Ana", "Luis"), favorites[0].presenters)
        assertNull(favorites[1].presenters)
        assertEquals("3", favorites[1].sectionId)
    }

    @Test
    fun savedProgressListReplacesTheStoredOne() {
        val repository = koin.get<AudioProgressRepository>()
        repository.saveProgressList(listOf(AudioProgressDTO(10, 1L, "a"), AudioProgressDTO(20, 2L, "b"))).await()

        // This second list shares episode b with the first and drops a. The read shows only the
        // second list, so a save replaces all stored progress rather than merging.
        repository.saveProgressList(listOf(AudioProgressDTO(30, 3L, "b"), AudioProgressDTO(5, 4L, "c"))).await()

        assertEquals(
            listOf(AudioProgressDTO(30, 3L, "b"), AudioProgressDTO(5, 4L, "c")),
            repository.getAllAudioProgress().await().sortedBy { it.episodeId }
        )
    }

    @Test
    fun tooltipScreenIsStoredOncePerScreenAndUser() {
        val repository = koin.get<TooltipRepository>()

        // Screen 1 is saved twice for the same user, then screen 2 once. The query shows one row
        // for screen 1 holding the later hasBeenShown, stored as 1 or 0.
        repository.saveTooltip(TooltipScreenDTO(hasBeenShown = false, userName = "user", tooltipScreenId = 1)).await()
        repository.saveTooltip(TooltipScreenDTO(hasBeenShown = true, userName = "user", tooltipScreenId = 1)).await()
        repository.saveTooltip(TooltipScreenDTO(hasBeenShown = false, userName = "user", tooltipScreenId = 2)).await()

        assertEquals(listOf("1|user|1", "0|user|2"), query("SELECT hasBeenShown, userName, tooltipScreenId FROM tooltips ORDER BY tooltipScreenId"))
    }

    @Test
    fun userIsNewUntilTheAppWasOpenedBefore() {
        val repository = koin.get<MetricsRepository>()
        assertEquals(true, repository.isNewUser().await())

        // isNewUser stays true after the first open and turns false only after the second
        // registerOpenApp.
        repository.registerOpenApp().await()
        assertEquals(true, repository.isNewUser().await())

        repository.registerOpenApp().await()
        assertEquals(false, repository.isNewUser().await())
    }

    @Test
    fun databaseOfVersionOneIsMigratedToTheCurrentSchema() {
        // Builds the version 1 schema by hand in the app's database file before Koin starts, so
        // Room later opens an old file and must migrate it. The parent directories are created
        // first because the database folder may not exist yet.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("melodiafm_database.db").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("CREATE TABLE `users` (`userName` TEXT NOT NULL, PRIMARY KEY(`userName`))")
            execSQL("CREATE TABLE `logged_user` (`userName` TEXT NOT NULL, `isLogin` INTEGER NOT NULL, PRIMARY KEY(`userName`))")
            execSQL("CREATE TABLE `settings` (`name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `userName` TEXT NOT NULL, PRIMARY KEY(`name`, `userName`))")
            execSQL("CREATE TABLE `favorites` (`name` TEXT NOT NULL, `description` TEXT NOT NULL, `presenters` TEXT NOT NULL, `program_url` TEXT NOT NULL, `section_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `user_name` TEXT NOT NULL, `program_id` TEXT NOT NULL, `uid` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
            execSQL("CREATE TABLE `playlist_items` (`audioId` TEXT NOT NULL, `userName` TEXT NOT NULL, `name` TEXT, `description` TEXT, `url` TEXT, `downloadStatus` TEXT NOT NULL, `downloadPath` TEXT, `date` TEXT, `duration` INTEGER, `audioType` TEXT, `playerAudioUrl` TEXT, `programId` TEXT, `type` TEXT, `programName` TEXT, `section` TEXT, `shareurl` TEXT, `position` INTEGER, PRIMARY KEY(`audioId`))")
            // Nine values, because the version 1 favorites table has no section id column.
            execSQL("INSERT INTO favorites VALUES ('Show', 'd', '', 'p', 's', 'i', 'user', '10', 1)")
            version = 1
            close()
        }

        // Room checks every table against the entities once the migrations have run
        val favorites = koin.get<FavoritesRepository>().getFavorites("user").await()!!

        // The migrated row gets an empty section id and keeps its name.
        assertEquals(listOf("" to "Show"), favorites.map { it.sectionId to it.name })
        // After migration the file reports schema version 6.
        assertEquals(listOf("6"), query("PRAGMA user_version"))
    }

    @Test
    fun everyRepositoryResolvesFromTheAppModules() {
        // Resolving each class is the whole check: koin.get throws when a definition is missing,
        // so no assertion is needed.
        listOf(
            AdvertisingIdRepository::class, AudioProgressRepository::class, AudioRepository::class,
            CheckUrlRepository::class, FavoritesRepository::class,
            LiveRepository::class, LoggedUserRepository::class, MetricsRepository::class, NewsRepository::class,
            PlaylistRepository::class, PropertyRepository::class, RatingEventRepository::class,
            SearchRepository::class, SelectedStationRepository::class, SettingsRepository::class,
            StationRepository::class, TooltipRepository::class, UsersRepository::class
        ).forEach { koin.get<Any>(it) }
    }

    @Test
    fun advertisingIdFallsBackToTheAndroidIdWithoutPlayServices() {
        val advertisingId = koin.get<AdvertisingIdRepository>().getAdvertisingId().await()

        // The expected id is read from the same content resolver, so the test does not depend on
        // the actual ANDROID_ID value.
        assertEquals(
            AdvertisingIdDTO(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID), AdvertisingIdDTO.AdvertisingIdType.UUID),
            advertisingId
        )
    }
}
