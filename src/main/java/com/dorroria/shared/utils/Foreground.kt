/*
 * Tracks whether any of the app's activities is in the foreground and tells registered listeners
 * when that flips. A resume marks the app foreground at once. A pause schedules a check
 * CHECK_DELAY milliseconds later that declares background only if no activity resumed in between.
 * Moving from one activity to another therefore fires neither callback.
 */
package com.dorroria.shared.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class Foreground : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Gap allowed between one activity pausing and the next resuming, in milliseconds.
         */
        private const val CHECK_DELAY: Long = 500
    }

    /**
     * Copy-on-write, so a listener can be added while callbacks iterate.
     */
    val listeners = CopyOnWriteArrayList<Listener>()
    var isPaused = true
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts false, so the first resume fires onForeground.
     */
    var isInForeground = false

    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Adds [listener], told of each move to the foreground and to the background.
     */
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onActivityResumed(activity: Activity) {
        isPaused = false
        val wasBackground = !isInForeground
        isInForeground = true
        if (wasBackground) {
            for (listener in listeners) {
                try {
                    listener.onForeground()
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        isPaused = true
        // A pause at 0 ms followed by a resume at 200 ms sets isPaused false, so the check at 500
        // ms does nothing; with no resume, it clears isInForeground and fires onBackground once.
        val backgroundCheck = Runnable {
            if (isInForeground) {
                if (isPaused) {
                    isInForeground = false
                    for (listener in listeners) {
                        try {
                            listener.onBackground()
                        } catch (exc: Exception) {
                            exc.printStackTrace()
                        }
                    }
                }
            }
        }
        handler.postDelayed(backgroundCheck, CHECK_DELAY)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
