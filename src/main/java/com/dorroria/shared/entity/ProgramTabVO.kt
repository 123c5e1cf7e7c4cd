package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tab of the programme detail and the url of its content.
 */
@Parcelize
data class ProgramTabVO(
    val id: String?,
    val type: ProgramTabEnumVO,
    val title: String?,
    val url: String?
) : Parcelable
