package com.quatabex.melodiafm.entity

import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum

/**
 * One option of a setting and whether it is on.
 */
data class SubSettingVO(
    val setting: SettingsEnum,
    val enabled: Boolean
)
