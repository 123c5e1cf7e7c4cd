/*
 * Stand-in for the push SDK under com.oblazo (an outside SDK that no registry here serves):
 * its logger, writing to the Android log under its tag.
 */
package com.oblazo.android.commons.utils

import android.content.Context

class Log(private val tag: String, @Suppress("UNUSED_PARAMETER") context: Context) {
    fun d(message: String) {
        android.util.Log.d(tag, message)
    }

    fun e(message: String) {
        android.util.Log.e(tag, message)
    }
}
