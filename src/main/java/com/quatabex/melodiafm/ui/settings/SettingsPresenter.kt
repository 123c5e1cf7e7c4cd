/*
 * Defines what SettingsActivity needs from its presenter. The activity observes settingsLiveData
 * and routes each emitted value, while openSettingConfig drives that live data.
 */
package com.quatabex.melodiafm.ui.settings

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.entity.SubSettingVO
import kotlin.enums.EnumEntries

interface SettingsPresenter {
    val settingsLiveData: MutableLiveData<SettingsConfigEnum>
    val settingsEvents: MutableLiveData<List<SubSettingVO>>
    val wifiPlayEnabled: MutableLiveData<Boolean>
    val settingEntries : EnumEntries<SettingsConfigEnum>
    /**
     * Passing null makes the activity's observer fall through to its default branch and show the
     * main settings list.
     */
    fun openSettingConfig(setting: SettingsConfigEnum?)
    fun getSettingUrl(selectedSettingsConfigEnum: SettingsConfigEnum): String
    fun openPrivacySettings(activity: SettingsActivity)
    fun onLayoutReady()
    fun updateSetting(settingEnum: SettingsEnum, enabled: Boolean)
    fun setSearchQuery(settingsConfigSelectedName: String)
}
