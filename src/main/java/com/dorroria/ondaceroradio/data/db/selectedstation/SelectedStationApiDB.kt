package com.dorroria.ondaceroradio.data.db.selectedstation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class SelectedStationApiDB {

    @Query("SELECT * FROM selected_station LIMIT 1")
    protected abstract fun findBlocking(): SelectedStationDAO?

    @Query("DELETE FROM selected_station WHERE username = :username")
    protected abstract fun deleteBlocking(username: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertBlocking(selectedStation: SelectedStationDAO)

    fun find(): Maybe<SelectedStationDAO> = Maybe.fromCallable { findBlocking() }

    fun delete(username: String): Completable = Completable.fromAction { deleteBlocking(username) }

    fun insert(selectedStation: SelectedStationDAO): Completable = Completable.fromAction { insertBlocking(selectedStation) }
}
