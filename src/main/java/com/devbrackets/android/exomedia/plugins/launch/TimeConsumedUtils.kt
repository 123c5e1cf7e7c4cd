/*
 * Adds up played milliseconds across intervals: callers set playStartTime to the current time, and
 * stopPlayedTimeCounter adds the elapsed time to totalPlayedTime.
 */
package com.devbrackets.android.exomedia.plugins.launch

import android.util.Log

class TimeConsumedUtils {
    var totalPlayedTime: Long = 0
    var playStartTime: Long = 0

    fun stopPlayedTimeCounter(): Boolean {
        Log.d(TAG, "stopPlayedTimeCounter() called")
        // With no open interval it returns false and changes nothing, so repeated stops add
        // nothing.
        if (playStartTime > 0) {
            val time = System.currentTimeMillis() - playStartTime
            totalPlayedTime += time
            Log.d(TAG, "stopPlayedTimeCounter time to add: $time totaltime: $totalPlayedTime")
            playStartTime = 0
            return true
        }
        return false
    }

    companion object {
        const val TAG = "com.devbrackets.android.exomedia.plugins.launch.TimeConsumedUtils"
    }
}
