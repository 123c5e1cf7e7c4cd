package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.SettingsDTO
import io.reactivex.Completable
import io.reactivex.Maybe

interface SettingsRepository {
    /**
     * Completes empty when the user has no such setting yet.
     */
    fun findSetting(name: String, userName: String): Maybe<SettingsDTO>
    fun createSetting(setting: SettingsDTO): Completable
    fun updateSetting(setting: SettingsDTO): Completable
}
