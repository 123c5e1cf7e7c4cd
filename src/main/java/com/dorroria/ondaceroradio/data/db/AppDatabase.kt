package com.dorroria.ondaceroradio.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressApiDB
import com.dorroria.ondaceroradio.data.db.audioprogress.AudioProgressDAO
import com.dorroria.ondaceroradio.data.db.favorites.FavoriteApiDB
import com.dorroria.ondaceroradio.data.db.favorites.FavoriteDAO
import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserApiDB
import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserDAO
import com.dorroria.ondaceroradio.data.db.metrics.MetricsApiDB
import com.dorroria.ondaceroradio.data.db.metrics.MetricsDAO
import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemApiDB
import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemDAO
import com.dorroria.ondaceroradio.data.db.rating.RatingEventApiDB
import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationApiDB
import com.dorroria.ondaceroradio.data.db.selectedstation.SelectedStationDAO
import com.dorroria.ondaceroradio.data.db.settings.SettingsApiDB
import com.dorroria.ondaceroradio.data.db.settings.SettingsDAO
import com.dorroria.ondaceroradio.data.db.tooltips.TooltipScreenApiDB
import com.dorroria.ondaceroradio.data.db.tooltips.TooltipScreenDAO
import com.dorroria.ondaceroradio.data.db.users.UserApiDB
import com.dorroria.ondaceroradio.data.db.users.UserDAO

/**
 * The app's database. Version 6; older versions are upgraded by the migrations in MIGRATIONS.
 */
@Database(
    entities = [
        UserDAO::class,
        LoggedUserDAO::class,
        SettingsDAO::class,
        FavoriteDAO::class,
        PlaylistItemDAO::class,
        SelectedStationDAO::class,
        TooltipScreenDAO::class,
        AudioProgressDAO::class,
        MetricsDAO::class
    ],
    version = 6
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userApiDB(): UserApiDB
    abstract fun loggedUserApiDB(): LoggedUserApiDB
    abstract fun settingsApiDB(): SettingsApiDB
    abstract fun favoriteApiDB(): FavoriteApiDB
    abstract fun playlistItemApiDB(): PlaylistItemApiDB
    abstract fun selectedStationApiDB(): SelectedStationApiDB
    abstract fun tooltipScreenApiDB(): TooltipScreenApiDB
    abstract fun audioProgressApiDB(): AudioProgressApiDB
    abstract fun metricsApiDB(): MetricsApiDB
    abstract fun ratingEventApiDB(): RatingEventApiDB
}
