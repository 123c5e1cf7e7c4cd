package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.settings.SettingsDAO
import io.reactivex.Completable
import io.reactivex.Maybe

interface SettingsDataSourceLocal {
    fun findSetting(name: String, userName: String): Maybe<SettingsDAO>
    fun insertSetting(setting: SettingsDAO): Completable
    fun updateSetting(setting: SettingsDAO): Completable
}
