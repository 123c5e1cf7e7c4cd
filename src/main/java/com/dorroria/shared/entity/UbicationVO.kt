package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Region and province of a station; empty when unknown.
 */
@Parcelize
data class UbicationVO(
    val region: String = "",
    val province: String = ""
) : Parcelable
