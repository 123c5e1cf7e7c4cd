/*
 * Stand-in for the push SDK under com.oblazo (an outside SDK that no registry here serves):
 * PendingIntent flags as Android 12+ wants them.
 */
package com.oblazo.android.commons.utils

import android.app.PendingIntent
import android.os.Build

object IntentUtils {
    /** [flags] plus FLAG_IMMUTABLE from Android 6 on. */
    @JvmStatic
    fun getPendingIntentFlags(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
