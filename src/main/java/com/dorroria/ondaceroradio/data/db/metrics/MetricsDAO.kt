package com.dorroria.ondaceroradio.data.db.metrics

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app's one metrics row: whether the user opens the app for the first time.
 */
@Entity(tableName = "metrics")
data class MetricsDAO(
    val isNewUser: Boolean,
    @PrimaryKey val id: Int = 0
)
