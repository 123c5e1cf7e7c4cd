/*
 * Parcelable station model with defaults for location, frequencies, username and front page URL;
 * isSelected is mutable, so list selection can change without copying the object.
 */
package com.dorroria.shared.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StationVO(
    val stationId: String,
    val name: String,
    val frequency: String,
    val ubication: UbicationVO = UbicationVO(),
    val frequencies: List<FrequencyVO> = listOf(),
    val username: String? = null,
    var isSelected: Boolean = false,
    val frontPageUrl: String? = null,
) : Parcelable
