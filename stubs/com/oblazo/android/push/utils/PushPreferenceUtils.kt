/*
 * Stand-in for the push SDK under com.oblazo (an outside SDK that no registry here serves): its
 * network-report settings, read from its SharedPreferences file. Nothing sets them here, so the
 * reports stay off.
 */
package com.oblazo.android.push.utils

import android.content.Context
import android.content.SharedPreferences

object PushPreferenceUtils {
    internal fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("oblazo_push", Context.MODE_PRIVATE)

    /** Minutes between two Wi-Fi reports; 0 when not set. */
    @JvmStatic
    fun getNetworkUpdateMinutes(context: Context): Int = preferences(context).getInt("networkUpdateMinutes", 0)

    @JvmStatic
    fun getNetworkEventsEnabled(context: Context): Boolean = preferences(context).getBoolean("networkEventsEnabled", false)

    @JvmStatic
    fun getWifiFilterEnabled(context: Context): Boolean = preferences(context).getBoolean("wifiFilterEnabled", false)
}
