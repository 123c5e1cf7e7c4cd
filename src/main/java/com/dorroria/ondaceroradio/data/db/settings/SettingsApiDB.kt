package com.dorroria.ondaceroradio.data.db.settings

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class SettingsApiDB {

    @Query("SELECT * FROM settings WHERE name = :name AND userName = :userName")
    protected abstract fun findBlocking(name: String, userName: String): SettingsDAO?

    @Insert
    protected abstract fun insertBlocking(setting: SettingsDAO)

    @Update
    protected abstract fun updateBlocking(setting: SettingsDAO)

    fun findSetting(name: String, userName: String): Maybe<SettingsDAO> = Maybe.fromCallable { findBlocking(name, userName) }

    fun insertSetting(setting: SettingsDAO): Completable = Completable.fromAction { insertBlocking(setting) }

    fun updateSetting(setting: SettingsDAO): Completable = Completable.fromAction { updateBlocking(setting) }
}
