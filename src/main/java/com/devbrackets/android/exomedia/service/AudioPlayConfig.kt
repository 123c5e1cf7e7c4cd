package com.devbrackets.android.exomedia.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where and how a play request starts: [positionMs] the position in milliseconds, [offsetMs] an
 * offset in milliseconds added to it once playing, [playbackSpeed] the playback speed (null keeps the current one).
 */
@Parcelize
data class AudioPlayConfig(
    val positionMs: Long,
    val offsetMs: Long?,
    val playbackSpeed: Float?
) : Parcelable
