/*
 * Runs one deferred action on a stored object, chosen by an integer code, so one Runnable class
 * can be posted for several unrelated jobs. Each run uses the target and code fixed at
 * construction and takes at most one branch.
 */
package androidx.constraintlayout.helper.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.Toast
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.utils.Foreground
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.quatabex.melodiafm.MelodiaFmApplication
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.main.home.HomeFragment

/**
 * Runs one of several tasks on [target], chosen by [taskType].
 */
class TargetTaskRunnable(@JvmField val target: Any, @JvmField val taskType: Int) : java.lang.Runnable {
    override fun run() {
        // taskType must match the runtime type of target, because each branch casts it. Any value
        // not listed does nothing.
        when (taskType) {
            5 -> {
                // Starts an asynchronous query of the car connection content URI for the single
                // CarConnectionState column; the result comes back through the handler's own
                // callback, not here.
                val carConnectionQueryHandler = target as AutoConnectionDetector.CarConnectionQueryHandler
                carConnectionQueryHandler.startQuery(42, null, AutoConnectionDetector.CAR_CONNECTION_URI, arrayOf("CarConnectionState"), null, null, null)
            }
            6 -> (target as Function0<*>).invoke()
            7 -> (target as AnimatorSet).start()
            8 -> {
                val foreground = target as Foreground
                // Both nullable flags must be exactly true; if either is null or false, nothing
                // changes and no listener is called.
                if (foreground.isInForeground == true && foreground.isPaused == true) {
                    // Cleared before the listeners run, so a second run on the same target does
                    // not notify them again.
                    foreground.isInForeground = false
                    for (listener in foreground.listeners.listIterator()) {
                        // Each listener gets its own try, so one throwing listener does not stop
                        // the rest from receiving onBackground.
                        try {
                            listener.onBackground()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            9 -> {
                val activity = target as Activity
                Toast.makeText(activity, R.string.generic_toast_message, Toast.LENGTH_SHORT).show()
            }
            22 -> {
                val application = target as MelodiaFmApplication

                // An exception thrown during the ad SDK setup is logged through the application
                // and not rethrown.
                try {
                    // A default request configuration is set before initialize. After that, ad
                    // audio is set to zero volume and muted.
                    val requestConfiguration = RequestConfiguration.Builder().build()
                    MobileAds.setRequestConfiguration(requestConfiguration)
                    MobileAds.initialize(application)
                    MobileAds.setAppVolume(0f)
                    MobileAds.setAppMuted(true)
                } catch (e: Exception) {
                    application.logError(e)
                }
            }
            23 -> {
                val fragment = target as HomeFragment
                val toolbar = fragment.toolbar
                if (toolbar != null) {
                    val toolbarMenu = toolbar.menu
                    // The first three items are made visible only when the menu already has a
                    // visible item. Each item is null-checked separately.
                    if (toolbarMenu != null && toolbarMenu.hasVisibleItems()) {
                        val firstItem = toolbarMenu.getItem(0)
                        if (firstItem != null) {
                            firstItem.setVisible(true)
                        }
                        val secondItem = toolbarMenu.getItem(1)
                        if (secondItem != null) {
                            secondItem.setVisible(true)
                        }
                        val thirdItem = toolbarMenu.getItem(2)
                        if (thirdItem != null) {
                            thirdItem.setVisible(true)
                        }
                    }
                }
            }
        }
    }
}
