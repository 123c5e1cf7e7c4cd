/*
 * Helper that the player fork's AudioService calls; no library holds it.
 * It writes a debug log line of a message prefix and a value.
 */
package android.support.v4.media

import android.util.Log

object DebugLog {
    @JvmStatic
    fun logValue(prefix: String, value: Int, tag: String) {
        Log.d(tag, prefix + value)
    }

    @JvmStatic
    fun logValue(prefix: String, value: String, tag: String) {
        Log.d(tag, prefix + value)
    }
}
