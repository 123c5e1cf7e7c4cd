package com.devbrackets.android.exomedia.service.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * A music source over a list that is loaded from the start.
 */
class SimpleMusicSource(private val items: List<MediaMetadataCompat>) : MusicSource {

    override fun iterator(): Iterator<MediaMetadataCompat> = items.iterator()

    override fun whenReady(performAction: (Boolean) -> Unit): Boolean {
        performAction(true)
        return true
    }
}
