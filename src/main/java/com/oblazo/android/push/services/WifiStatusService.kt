package com.oblazo.android.push.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import androidx.annotation.RequiresApi

import com.google.android.material.internal.SystemServices
import com.oblazo.android.commons.utils.IntentUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.push.receivers.WifiWakeLockReceiver
import com.oblazo.android.push.utils.PushPreferenceUtils
import com.oblazo.android.push.utils.WifiUtils

@RequiresApi
class WifiStatusService : JobService() {

    /** ---------------------------------------------------------------
     *                            VARS
     *  ---------------------------------------------------------------
     * */

    private var wifiManager: WifiManager? = null

    /** ---------------------------------------------------------------
     *                             METHODS
     *  ---------------------------------------------------------------
     * */

    /**
     * Schedules a one-shot alarm that fires [WifiWakeLockReceiver] with
     * [WifiWakeLockReceiver.ACTION_NETWORK_ALARM] after the minutes given by
     * [PushPreferenceUtils.getNetworkUpdateMinutes]
     *
     * @param context the context of application
     * */
    private fun registerWifiAlarmService(context: Context) {
        // The delay is in minutes: 15 minutes gives 15 * 60000 = 900000 ms after now. RTC_WAKEUP
        // wakes the device at that wall-clock time.
        val log = Log("WifiStatusService", context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = Intent(context, WifiWakeLockReceiver::class.java)
        alarmIntent.action = WifiWakeLockReceiver.ACTION_NETWORK_ALARM
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call.
        // Setting the alarm again therefore replaces a pending one for this receiver and action
        // rather than adding a second alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0,
            alarmIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        try
        {
            log.d("WiFi Status Service->registerWifiAlarmService")
            val minutes = PushPreferenceUtils.getNetworkUpdateMinutes(context)
            // set() fires only once, so the next check exists only because each job run schedules
            // it again here.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + minutes * 60000, pendingIntent
            )
        }
        catch (e: NullPointerException)
        {
            log.e(e.toString())
        }
    }

    /** ---------------------------------------------------------------
     *                        OVERRIDE METHODS
     *  ---------------------------------------------------------------
     * */

    /**
     * Reports the current Wi-Fi network through [WifiUtils.setWifiRequest] and
     * schedules the next check with [registerWifiAlarmService].
     *
     * @param params who contains service information
     * @return false always: no work is left running
     * */
    override fun onStartJob(params: JobParameters?): Boolean {
        val context: Context = applicationContext

        // All three settings must hold. An interval of zero or less skips both the Wi-Fi report
        // and the rescheduling, so this run sets no further alarm.
        if (PushPreferenceUtils.getNetworkEventsEnabled(context)
            && PushPreferenceUtils.getWifiFilterEnabled(context)
            && PushPreferenceUtils.getNetworkUpdateMinutes(context) > 0 ) {
            try {
                when {
                    // From Android 12 (S), the SSID is read from the network callback's transport
                    // info. FLAG_INCLUDE_LOCATION_INFO is passed so that this info is not
                    // redacted.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        val networkRequest = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build()

                        val networkCallback = object : ConnectivityManager.NetworkCallback(
                            ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
                        ) {
                            override fun onCapabilitiesChanged(
                                network: Network,
                                networkCapabilities: NetworkCapabilities
                            ) {
                                try {
                                    super.onCapabilitiesChanged(network, networkCapabilities)
                                    // The request matches only Wi-Fi transport, so transportInfo
                                    // is expected to be a WifiInfo. A failed cast ends in the
                                    // catch below.
                                    val wifiInfo =
                                        networkCapabilities.transportInfo as WifiInfo
                                    // A UTF-8 SSID comes wrapped in double quotes, and the quotes
                                    // are removed before reporting.
                                    val ssid = wifiInfo.ssid?.replace("\"", "")

                                    if (ssid != null) {
                                        WifiUtils.setWifiRequest(context, ssid, wifiInfo.supplicantState)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        (SystemServices.connectivityManager(context) as ConnectivityManager).apply {
                            // The callback reports on every capability change while it stays
                            // registered, not once per job run; the previous run's one goes.
                            registeredCallback?.let { unregisterNetworkCallback(it) }
                            registeredCallback = networkCallback
                            registerNetworkCallback(networkRequest, networkCallback)
                        }

                        // The next alarm is set right after registering, without waiting for the
                        // callback to fire.
                        registerWifiAlarmService(context)
                    }
                    else -> {
                        // Before S, the SSID is read synchronously from the current connection
                        // info.
                        wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
                        if (wifiManager!!.connectionInfo.ssid != null) {
                            val ssid = wifiManager!!.connectionInfo.ssid.replace("\"", "")

                            WifiUtils.setWifiRequest(context, ssid, wifiManager!!.connectionInfo.supplicantState)
                        }
                        registerWifiAlarmService(context)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The work above is done by now, so the job is not kept running.
        return false
    }


    /**
     * Asks the system to reschedule the job when it is stopped.
     * @param params that contains job information
     * @return true always
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    companion object {
        /** The network callback that the last job run registered, unregistered by the next one. */
        private var registeredCallback: ConnectivityManager.NetworkCallback? = null
    }
}
