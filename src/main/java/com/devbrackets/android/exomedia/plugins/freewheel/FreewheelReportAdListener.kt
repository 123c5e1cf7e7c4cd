package com.devbrackets.android.exomedia.plugins.freewheel

/**
 * Gives the Comscore metadata to report for a FreeWheel ad of [duration] seconds.
 */
interface FreewheelReportAdListener {
    fun comscoreAdMetadata(duration: Int): HashMap<String, String>
}
