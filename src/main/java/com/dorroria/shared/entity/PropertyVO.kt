package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A property of the radio's configuration: its id and url, the default station of the stations
 * property, and the categories (tabs) of a property that lists them.
 */
@Parcelize
data class PropertyVO(
    val id: String?,
    val url: String,
    val defaultStationId: String? = null,
    val tabs: List<PropertyVO> = listOf(),
    /** The Android Auto browse tree's subtitle and kind ("TYPE_PODCAST") of the property. */
    val intro: String? = null,
    val category: String? = null,
    /** The page name and section that the on-demand page view reports. */
    val pageName: String? = null,
    val pageSection: String? = null
) : Parcelable
