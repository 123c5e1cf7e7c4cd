package com.dorroria.ondaceroradio.data.db.settings

import androidx.room.Entity

/**
 * A user's on/off setting.
 */
@Entity(tableName = "settings", primaryKeys = ["name", "userName"])
data class SettingsDAO(
    val name: String,
    val enabled: Boolean,
    val userName: String
)
