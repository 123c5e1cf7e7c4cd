package com.dorroria.ondaceroradio.data.db.selectedstation

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The station a user selected.
 */
@Entity(tableName = "selected_station")
data class SelectedStationDAO(
    @PrimaryKey val username: String,
    val stationId: String,
    val name: String,
    val frequency: String
)
