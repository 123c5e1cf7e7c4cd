package com.devbrackets.android.exomedia.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where and how a play request starts: [a] the position in milliseconds, [b] an offset in
 * milliseconds added to it once playing, [c] the playback speed (null keeps the current one).
 */
@Parcelize
data class AudioPlayConfig(
    val a: Long,
    val b: Long?,
    val c: Float?
) : Parcelable
