/*
 * Schedules, reads and cancels a sleep timer, and opens a share chooser. The sleep time is an
 * absolute epoch-millisecond value stored in shared preferences together with a fade-out flag. An
 * alarm clock fires AudioService.pendingDestroyService at that time. cancelSleepModeAlarm resets
 * both preferences and cancels that same PendingIntent, so getSleepModeMillis then returns 0.
 * shareText is throttled by a file-level flag.
 */
package com.quatabex.melodiafm.extension

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.dorroria.shared.extension.alarmManager
import com.dorroria.shared.extension.getNamedSharedPreferences
import com.devbrackets.android.exomedia.service.AudioService
import com.quatabex.melodiafm.R
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

/**
 * A millis of 0 is ignored. On API 31 and later without exact-alarm permission, only the settings
 * screen opens; nothing is stored or scheduled, so the caller has to call again once access is
 * granted. A null fadeOut is stored as false.
 */
fun Context.scheduleSleepModeAlarm(millis: Long, fadeOut: Boolean? = false) {
    if (millis == 0L) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
        startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        Timber.d("alarm request open setting screen for scheduleSleepModeAlarm")
    } else {
        getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")
            .edit()
            .putLong("SLEEP_MILLIS_PREF", millis)
            .putBoolean("SLEEP_FINISH_PREF", fadeOut ?: false)
            .apply()

        Calendar.getInstance().also {
            it.timeInMillis = millis
            Timber.d(
                "Sleep Mode Alarm set to: " +
                        "${it.get(Calendar.HOUR).toString().padStart(2, '0')}:" +
                        "${it.get(Calendar.MINUTE).toString().padStart(2, '0')}:" +
                        "${it.get(Calendar.SECOND).toString().padStart(2, '0')} " +
                        "(${it.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')}/" +
                        "${(it.get(Calendar.MONTH) + 1).toString().padStart(2, '0')}/" +
                        "${it.get(Calendar.YEAR)})"
            )
        }
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(millis, null),
            AudioService.pendingDestroyService(this)
        )
        Timber.d("alarm scheduleSleepModeAlarm granted")
    }
}

/**
 * Returns 0 when no sleep alarm is stored or after cancelSleepModeAlarm has run.
 */
fun Context.getSleepModeMillis(): Long =
    getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES").getLong("SLEEP_MILLIS_PREF", 0L)

fun Context.cancelSleepModeAlarm() {
    getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")
        .edit()
        .putLong("SLEEP_MILLIS_PREF", 0L)
        .apply()
    getNamedSharedPreferences("com.quatabex.melodiafm.SHARED_PREFERENCES")
        .edit()
        .putBoolean("SLEEP_FINISH_PREF", false)
        .apply()
    with(getSystemService(Context.ALARM_SERVICE) as AlarmManager) {
        val pendingIntent = AudioService.pendingDestroyService(this@cancelSleepModeAlarm)
        // The alarm is cancelled with a PendingIntent from the same factory used in
        // scheduleSleepModeAlarm, so it matches the scheduled one; the PendingIntent itself is
        // then cancelled as well.
        cancel(pendingIntent)
        pendingIntent.cancel()
    }
}

// Keeps the share chooser from being opened again until shortly after the last one
private var shareChooserReady = true

/**
 * Calls made while the flag is false are dropped; the flag is reset on the main looper 700 ms
 * after the chooser starts. With useFormat, the format resource receives shareTitle and then url.
 * If that resource is empty, the text falls back to "title url" without the listen phrase.
 */
fun Context.shareText(url: String, shareTitle: String?, useFormat: Boolean) {
    if (shareChooserReady) {
        shareChooserReady = false
        val shareYouHaveToListenIt = if (!useFormat) getString(R.string.you_have_to_listen_it) else null
        val shareListenInFormat = if (useFormat) getString(R.string.listen_to_melodia_fm_in_localizedname_with_radioname) else null

        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_SEND
        val fullText = if (useFormat && !shareListenInFormat.isNullOrEmpty()) {
            String.format(Locale.US, shareListenInFormat, shareTitle, url)
        } else {
            shareYouHaveToListenIt?.let { "$shareTitle $url $it" } ?: "$shareTitle $url"
        }
        intent.putExtra(Intent.EXTRA_TEXT, fullText)
        intent.type = "text/plain"

        val shareIntent = Intent.createChooser(intent, getString(R.string.share_text_in_localizedname_with_radioname))
        startActivity(shareIntent)
        Handler(Looper.getMainLooper()).postDelayed({ shareChooserReady = true }, 700L)
    }
}
