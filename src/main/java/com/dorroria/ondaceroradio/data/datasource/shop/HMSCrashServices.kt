package com.dorroria.ondaceroradio.data.datasource.shop

import android.content.Context

/**
 * Crash reporting through HMS.
 */
interface HMSCrashServices {
    /**
     * Hands the application context to the crash reporting; call once at start.
     */
    fun addContext(context: Context)
}
