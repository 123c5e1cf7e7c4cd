package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.SettingsDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.SettingsDTO
import com.dorroria.ondaceroradio.data.mapper.SettingsMapper
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Settings repository implementation.
 *
 * @param settingsDataSourceLocal Object which gives access to the stored settings.
 * @param settingsMapper Mapper between DTO and DAO objects
 */
class SettingsRepositoryImpl(
    private val settingsDataSourceLocal: SettingsDataSourceLocal,
    private val settingsMapper: SettingsMapper
) : SettingsRepository {

    /**
     * Invoked to get a Maybe instance which will in its subscription find the corresponding setting
     * with the given key name and the associated user name to the performed operation.
     */
    override fun findSetting(name: String, userName: String): Maybe<SettingsDTO> =
        settingsDataSourceLocal.findSetting(name, userName).map(settingsMapper::toSettingsDTO)

    /**
     * Saves a new setting for the desired user.
     */
    override fun createSetting(setting: SettingsDTO): Completable =
        settingsDataSourceLocal.insertSetting(settingsMapper.toSettingsDAO(setting))

    /**
     * Updates the given setting.
     */
    override fun updateSetting(setting: SettingsDTO): Completable =
        settingsDataSourceLocal.updateSetting(settingsMapper.toSettingsDAO(setting))
}
