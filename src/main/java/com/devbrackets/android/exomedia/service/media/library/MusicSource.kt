package com.devbrackets.android.exomedia.service.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * The items that Android Auto can browse and play.
 */
interface MusicSource : Iterable<MediaMetadataCompat> {

    /**
     * Runs [performAction] with true once the items are loaded (at once if they are), or with
     * false if loading failed; returns whether they were already loaded.
     */
    fun whenReady(performAction: (Boolean) -> Unit): Boolean
}
