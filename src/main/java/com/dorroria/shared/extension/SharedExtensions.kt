package com.dorroria.shared.extension

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.TaskRunnable
import java.text.Normalizer
import java.util.Locale

/** The combining marks that NFD splits accents into. */
val diacriticsRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

val Context.alarmManager: AlarmManager get() = getAlarmManager()

/** Lower case without accents: "Cádiz" gives "cadiz". */
fun CharSequence.normalize(): String =
    diacriticsRegex.replace(Normalizer.normalize(this, Normalizer.Form.NFD), "").lowercase(Locale.getDefault())

/** Plain ASCII without accents, for an ad targeting value. */
fun String.toSerializableString(): String =
    diacriticsRegex.replace(Normalizer.normalize(this, Normalizer.Form.NFD), "").replace("[^A-Za-z0-9_\\-]".toRegex(), "")

fun String.crop(cropType: Crop): String = appendCropPath(cropType)

/**
 * Answers on the main thread whether the app is in the foreground (its process is foreground or
 * visible).
 */
fun Context.isAppInForeground(block: (Boolean) -> Unit) {
    Handler(Looper.getMainLooper()).post(TaskRunnable(16, block, this))
}

/** Moves the view below the status bar. */
fun View.addStatusBarMargin(activity: Activity?) {
    val height = (activity as? androidx.fragment.app.FragmentActivity)?.getStatusBarHeight() ?: return
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin += height
        layoutParams = it
    }
}

/** The toolbar's up button goes back in the activity; the toolbar keeps its own menu (the player's). */
fun Toolbar.bindToActivity(activity: Activity?) {
    val appCompatActivity = activity as? AppCompatActivity ?: return
    setNavigationOnClickListener { appCompatActivity.onBackPressedDispatcher.onBackPressed() }
}

/** The toolbar's up button goes back in the activity. */
fun Toolbar.setupWithNavController(activity: Activity?) {
    val appCompatActivity = activity as? AppCompatActivity ?: return
    setNavigationOnClickListener { appCompatActivity.onBackPressedDispatcher.onBackPressed() }
}
