/*
 * Helper under a shrinker name that the player fork's AudioService calls; no library holds it.
 * It writes a debug log line of a message prefix and a value.
 */
package android.support.v4.media

import android.util.Log

object a_2 {
    @JvmStatic
    fun G(prefix: String, value: Int, tag: String) {
        Log.d(tag, prefix + value)
    }

    @JvmStatic
    fun H(prefix: String, value: String, tag: String) {
        Log.d(tag, prefix + value)
    }
}
