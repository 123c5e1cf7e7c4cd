/*
 * Helper that the push SDK's WifiStatusService calls; no library holds it.
 * It returns the ConnectivityManager system service.
 */
package com.google.android.material.internal

import android.content.Context
import android.net.ConnectivityManager

object SystemServices {
    @JvmStatic
    fun connectivityManager(context: Context): Any? = context.getSystemService(ConnectivityManager::class.java)
}
