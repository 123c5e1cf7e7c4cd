/*
 * Declares the Comscore operations used for playback: building the label map for a media item,
 * choosing a category code and sending a view event.
 */
package com.quatabex.melodiafm.metrics.comscore

import com.dorroria.shared.entity.ComscoreVO
import com.devbrackets.android.exomedia.data.MediaItemBasic

interface ComscoreManager {
    fun buildParams(vo: ComscoreVO?, mediaItemBasic: MediaItemBasic): HashMap<String, String>
    fun getCategoryCode(vo: ComscoreVO?, currentMediaItem: MediaItemBasic): Int
    fun sendViewEvent()
}
