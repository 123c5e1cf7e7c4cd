package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.settings.SettingsApiDB
import com.dorroria.ondaceroradio.data.db.settings.SettingsDAO

class SettingsDataSourceLocalImpl(
    private val settingsApiDB: SettingsApiDB
) : SettingsDataSourceLocal {

    override fun findSetting(name: String, userName: String) = settingsApiDB.findSetting(name, userName)

    override fun insertSetting(setting: SettingsDAO) = settingsApiDB.insertSetting(setting)

    override fun updateSetting(setting: SettingsDAO) = settingsApiDB.updateSetting(setting)
}
