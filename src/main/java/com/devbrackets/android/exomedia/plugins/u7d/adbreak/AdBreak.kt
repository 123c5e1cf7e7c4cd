/*
 * Holds a break's start and end, which Gson reads from the "start" and "end" keys; the class can
 * be written to a Parcel.
 */
package com.devbrackets.android.exomedia.plugins.u7d.adbreak

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class AdBreak(
    @SerializedName("start") private val start: Double,
    @SerializedName("end") private val end: Double
) : Parcelable
