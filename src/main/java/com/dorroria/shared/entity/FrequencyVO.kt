package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A frequency on which a station broadcasts.
 */
@Parcelize
data class FrequencyVO(
    val id: String?,
    val name: String?,
    val frequency: String?
) : Parcelable
