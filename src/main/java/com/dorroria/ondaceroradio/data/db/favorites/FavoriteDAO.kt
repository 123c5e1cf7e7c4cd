/*
 * Defines the Room row for a favourite saved by a user. It holds a programme's name, description,
 * presenters, URLs and IDs, plus an optional section. Column names live as constants in the
 * companion object, and the @ColumnInfo annotations reuse them.
 */
package com.dorroria.ondaceroradio.data.db.favorites

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column is non-null. Because this is a data class, equality compares uid too, so two
 * favourites with the same content but different keys are not equal.
 */
@Entity(tableName = FavoriteDAO.TABLE_NAME)
data class FavoriteDAO (
    @ColumnInfo(name = NAME) val name: String,
    @ColumnInfo(name = DESCRIPTION) val description: String,
    @ColumnInfo(name = PRESENTERS) val presenters: String,
    @ColumnInfo(name = PROGRAM_URL) val programUrl: String,
    @ColumnInfo(name = SECTION_URL) val sectionUrl: String,
    @ColumnInfo(name = IMAGE_URL) val imageUrl: String,
    @ColumnInfo(name = USER_NAME) val userName: String,
    @ColumnInfo(name = PROGRAM_ID) val programId: String,
    @ColumnInfo(name = SECTION_ID) val sectionId: String = NO_SECTION,
    @ColumnInfo(name = ID) @PrimaryKey(autoGenerate = true) val uid: Long = 0
){
    /**
     * Kept in the companion so the entity annotations can refer to the table and column names as
     * compile-time constants.
     */
    companion object {
        const val TABLE_NAME = "favorites"
        /**
         * Auto-generated primary key column: a row built with the default uid 0 gets the next free
         * key.
         */
        const val ID = "uid"
        const val NAME = "name"
        const val DESCRIPTION = "description"
        const val PRESENTERS = "presenters"
        const val PROGRAM_URL = "program_url"
        const val SECTION_URL = "section_url"
        const val IMAGE_URL = "image_url"
        const val USER_NAME = "user_name"
        const val PROGRAM_ID = "program_id"
        const val SECTION_ID = "section_id"
        /**
         * Default for sectionId, written into section_id when the caller gives no section.
         */
        const val NO_SECTION = ""
    }
}
