package com.devbrackets.android.exomedia.data

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * The item the player plays: [a] is its content id, [url] its stream or file, [i] whether it is a
 * live signal and [durationSeconds] its length in seconds (0 for live).
 */
@Parcelize
data class MediaItemBasic(
    val a: String,
    val url: String,
    val durationSeconds: Float,
    val i: Boolean
) : Parcelable, Serializable {

    /** Length in seconds. */
    fun a(): Float = durationSeconds
}
