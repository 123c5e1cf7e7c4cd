/*
 * Stand-in for the push SDK under com.oblazo (an outside SDK that no registry here serves): the
 * Wi-Fi report, kept as the last network seen in the SDK's preferences and logged, not sent.
 */
package com.oblazo.android.push.utils

import android.content.Context
import android.net.wifi.SupplicantState
import android.util.Log

object WifiUtils {
    @JvmStatic
    fun setWifiRequest(context: Context, ssid: String, supplicantState: SupplicantState?) {
        PushPreferenceUtils.preferences(context).edit()
            .putString("lastWifiSsid", ssid)
            .putString("lastWifiState", supplicantState?.name)
            .apply()
        Log.d("WifiUtils", "Wi-Fi $ssid $supplicantState")
    }
}
