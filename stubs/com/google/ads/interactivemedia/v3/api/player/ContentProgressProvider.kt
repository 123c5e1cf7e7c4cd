/*
 * Stand-in for the IMA SDK (see VideoProgressUpdate.kt): where an ad request reads the content's progress.
 */
package com.google.ads.interactivemedia.v3.api.player

fun interface ContentProgressProvider {
    fun getContentProgress(): VideoProgressUpdate
}
