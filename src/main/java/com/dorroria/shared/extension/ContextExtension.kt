/*
 * Context and activity helpers for named preferences, checking installed packages, getting the
 * alarm manager, reading the status bar height, and posting delayed work on the main thread.
 */
package com.dorroria.shared.extension

import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * Reads SLEEP_FINISH_PREF from the named preferences; it is false when the key was never written.
 */
fun Context.isSleepFinished(sharedPreferences: String) =
    getNamedSharedPreferences(sharedPreferences).getBoolean("SLEEP_FINISH_PREF", false)

/**
 * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for an
 * unknown package, and that is mapped to false.
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        val packageInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            packageManager.getPackageInfo(packageName, 0)
        }
        packageInfo != null
    } catch (exception: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * The !! turns a null system service into a NullPointerException instead of returning null.
 */
fun Context.getAlarmManager(): AlarmManager = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    getSystemService(AlarmManager::class.java)
} else {
    getSystemService(Context.ALARM_SERVICE) as AlarmManager
})!!

fun Context.getNamedSharedPreferences(sharedPreferences: String) =
    getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE)

fun FragmentActivity.getStatusBarHeight(): Int {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // On API 30 and later, the top status bar inset of the current window metrics gives the
    // height; older levels look up the system status_bar_height dimension.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        windowManager.currentWindowMetrics.windowInsets.getInsets(
            WindowInsets.Type.statusBars()
        ).top
    } else {
        resources.run {
            getDimensionPixelSize(getIdentifier("status_bar_height","dimen","android"))
        }
    }
}

/**
 * Runs the block on the main looper 500 ms later, passing this context. The handler is not
 * returned, so the call cannot be cancelled.
 */
fun Context.runDelayed(block: (context: Context) -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ block.invoke(this) }, 500L)
}
