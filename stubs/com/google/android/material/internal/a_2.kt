/*
 * Helper under a shrinker name that the push SDK's WifiStatusService calls; no library holds it.
 * It returns the ConnectivityManager system service.
 */
package com.google.android.material.internal

import android.content.Context
import android.net.ConnectivityManager

object a_2 {
    @JvmStatic
    fun d(context: Context): Any? = context.getSystemService(ConnectivityManager::class.java)
}
