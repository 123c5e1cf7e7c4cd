package com.devbrackets.android.exomedia.service.media.library

import android.content.Context
import java.io.Serializable

/**
 * Makes an app's browse tree; it travels to AudioService inside an intent.
 */
interface BrowseTreeProvider : Serializable {
    fun createBrowseTree(context: Context, musicSource: MusicSource): IBrowseTree
}
