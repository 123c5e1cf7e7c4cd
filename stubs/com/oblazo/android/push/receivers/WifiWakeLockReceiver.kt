/*
 * Stand-in for the push SDK under com.oblazo (an outside SDK that no registry here serves): the
 * receiver of its Wi-Fi alarm, which runs the SDK's WifiStatusService job again.
 */
package com.oblazo.android.push.receivers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class WifiWakeLockReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_NETWORK_ALARM) return
        val service = ComponentName(context, "com.oblazo.android.push.services.WifiStatusService")
        val job = JobInfo.Builder(JOB_ID, service).setOverrideDeadline(0L).build()
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
    }

    companion object {
        const val ACTION_NETWORK_ALARM = "com.oblazo.android.push.ACTION_NETWORK_ALARM"
        private const val JOB_ID = 3001
    }
}
