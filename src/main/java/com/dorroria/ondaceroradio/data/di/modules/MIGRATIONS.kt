package com.dorroria.ondaceroradio.data.di.modules

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Database upgrades, one step per version. Version 1 held the users, the logged user, the
 * settings, the favourites and the playlist.
 */
object MIGRATIONS {

    /**
     * 1 -> 2: the selected station.
     */
    val migration1 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `selected_station` (`username` TEXT NOT NULL, `stationId` TEXT NOT NULL, `name` TEXT NOT NULL, `frequency` TEXT NOT NULL, PRIMARY KEY(`username`))")
        }
    }

    /**
     * 2 -> 3: the tooltips, and favourite sections (an empty section id marks a whole programme).
     */
    val migration2 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `tooltips` (`hasBeenShown` INTEGER NOT NULL, `userName` TEXT NOT NULL, `tooltipScreenId` INTEGER NOT NULL, PRIMARY KEY(`tooltipScreenId`, `userName`))")
            db.execSQL("ALTER TABLE `favorites` ADD COLUMN `section_id` TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * 3 -> 4: the listening progress of episodes and of playlist items.
     */
    val migration3 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `audio_progress` (`episodeId` TEXT NOT NULL, `progress` INTEGER NOT NULL, `dateTime` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))")
            db.execSQL("ALTER TABLE `playlist_items` ADD COLUMN `progressSeconds` INTEGER")
        }
    }

    /**
     * 4 -> 5: the metrics, and the news linked to playlist items.
     */
    val migration4 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `metrics` (`isNewUser` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("ALTER TABLE `playlist_items` ADD COLUMN `linkedNewsUrl` TEXT")
            db.execSQL("ALTER TABLE `playlist_items` ADD COLUMN `linkedNewsTitle` TEXT")
        }
    }

    /**
     * 5 -> 6: the favourites' key is generated. Its INTEGER key already numbers new rows, so the
     * table stays as it is.
     */
    val migration5 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }
}
