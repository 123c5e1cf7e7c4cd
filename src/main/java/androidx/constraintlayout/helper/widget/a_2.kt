package androidx.constraintlayout.helper.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.room.InvalidationTracker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.WorkConstraintsTrackerKt
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.ConstraintTrackingWorkerKt
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.utils.Foreground
import com.devbrackets.android.exomedia.plugins.freewheel.player.FreeWheelExoPlayer
import com.devbrackets.android.exomedia.plugins.vastreader.VastParser
import com.devbrackets.android.exomedia.plugins.vastreader.VideoAdPlayerAdapter
import com.devbrackets.android.exomedia.service.AudioServiceBinder
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.devbrackets.android.exomedia.ui.widget.VideoControls
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.quatabex.melodiafm.MelodiaFmApplication
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import io.didomi.sdk.N4
import io.didomi.sdk.Q
import io.didomi.sdk.k1
import io.didomi.sdk.k4
import io.didomi.sdk.o8
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job

/**
 * Runs one of several tasks on [target], chosen by [taskType].
 */
class a_2(@JvmField val target: Any, @JvmField val taskType: Int) : java.lang.Runnable {
    private fun releaseTracker() {
        val tracker = target as InvalidationTracker
        // Both fields are updated under the lock on o, so other code holding that lock sees them
        // change together.
        synchronized(tracker.o) {
            tracker.h = false
            tracker.j.d()
        }
    }

    override fun run() {
        // taskType must match the runtime type of target, because each branch casts it. Any value
        // not listed, 19 included, reaches the final cast to k1.
        when (taskType) {
            1 -> releaseTracker()
            2 -> CoroutineWorker.a(target as CoroutineWorker)
            3 -> {
                // Starts the delegate worker when its constraints are met, otherwise asks for a retry.
                val worker = target as ConstraintTrackingWorker
                // If d is already cancelled, nothing is started and no result is set.
                if (!worker.d.isCancelled) {
                    val className = worker.inputData
                            .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = Logger.e()
                    // A null or empty class name cannot name a delegate, so the work fails at
                    // once.
                    if (className != null && className.length != 0) {
                        worker.e = worker.workerFactory.b(worker.applicationContext, className, worker.a)
                        if (worker.e == null) {
                            logger.a(ConstraintTrackingWorkerKt.a, "No worker to delegate to.")
                            worker.d.i(ListenableWorker.Result.Failure())
                        } else {
                            val workManagerImpl = WorkManagerImpl.f(worker.applicationContext)
                            val workSpecDao = workManagerImpl.c.h()
                            // The worker's own WorkSpec is looked up by its id. If it is gone, the
                            // result is Failure with no retry.
                            val workSpec = workSpecDao.i(worker.id.toString())
                            if (workSpec == null) {
                                worker.d.i(ListenableWorker.Result.Failure())
                            } else {
                                val constraintsTracker = WorkConstraintsTracker(workManagerImpl.j)
                                val dispatcher = workManagerImpl.d.b()
                                val job = WorkConstraintsTrackerKt.a(constraintsTracker, workSpec, dispatcher, worker)
                                // Registered before any result is set on d below, so every outcome
                                // (success, retry or failure) hands job to a_2 with task 4.
                                // SynchronousExecutor runs that on whichever thread completes d.
                                worker.d.addListener(a_2(job, 4), SynchronousExecutor())
                                // Constraints are checked once, at this moment. If they are unmet,
                                // the delegate is never started and Retry is reported.
                                if (constraintsTracker.a(workSpec)) {
                                    logger.a(ConstraintTrackingWorkerKt.a, "Constraints met for delegate " + className)
                                    try {
                                        // Cannot be null here: e was assigned and checked just
                                        // above on this same thread.
                                        val delegate = worker.e!!
                                        val future = delegate.startWork()
                                        // The delegate's result is handled on the worker's
                                        // background executor, not on this thread.
                                        future.addListener(androidx.constraintlayout.motion.widget.a_2(14,
                                                worker, future), worker.backgroundExecutor)
                                    } catch (e: Throwable) {
                                        val tag = ConstraintTrackingWorkerKt.a
                                        logger.b(tag,
                                                android.support.v4.media.a_2.s("Delegated worker ", className,
                                                        " threw exception in startWork."), e)
                                        // Retry or Failure is chosen from c while holding the lock
                                        // on b, so the read is ordered with any other code that
                                        // takes the same lock.
                                        synchronized(worker.b) {
                                            if (worker.c) {
                                                logger.a(tag, "Constraints were unmet, Retrying.")
                                                worker.d.i(ListenableWorker.Result.Retry())
                                            } else {
                                                worker.d.i(ListenableWorker.Result.Failure())
                                            }
                                        }
                                    }
                                } else {
                                    logger.a(ConstraintTrackingWorkerKt.a,
                                            "Constraints not met for delegate " + className + ". Requesting retry.")
                                    worker.d.i(ListenableWorker.Result.Retry())
                                }
                            }
                        }
                    } else {
                        logger.c(ConstraintTrackingWorkerKt.a, "No worker to delegate to.")
                        worker.d.i(ListenableWorker.Result.Failure())
                    }
                }
            }
            4 -> (target as Job).f(null)
            5 -> {
                val carConnectionQueryHandler = target as AutoConnectionDetector.CarConnectionQueryHandler
                carConnectionQueryHandler.startQuery(42, null, AutoConnectionDetector.CAR_CONNECTION_URI, arrayOf("CarConnectionState"), null, null, null)
            }
            6 -> (target as Function0<*>).invoke()
            7 -> (target as AnimatorSet).start()
            8 -> {
                val foreground = target as Foreground
                // Both flags must be exactly true, so a null counts as false. isInForeground is
                // cleared before dispatch, so a second run without a new resume does nothing.
                if (foreground.isInForeground == true && foreground.isPaused == true) {
                    foreground.isInForeground = false
                    // A CopyOnWriteArrayList iterates over a snapshot, so listeners that add or
                    // remove themselves during dispatch cause no ConcurrentModificationException.
                    // The catch keeps one failing listener from stopping the rest.
                    for (listener in (foreground.listeners as CopyOnWriteArrayList<Foreground.Listener>).listIterator()) {
                        try {
                            listener.onBackground()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            9 -> {
                val s = target as Activity
                Toast.makeText(s, 2131952235, Toast.LENGTH_SHORT).show()
            }
            10 -> {
                val player = target as FreeWheelExoPlayer
                player.setPlayer(null)
                player.setUseController(false)
            }
            11 -> {
                val parser = target as VastParser
                val trackingUrls = parser.e as ArrayList<String>
                for (i in trackingUrls.indices) {
                    val url = URL(trackingUrls[i])
                    val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                    // A failed tracking request is only logged, and the loop moves on to the next
                    // URL.
                    try {
                        urlConnection.requestMethod = "GET"
                        urlConnection.connect()
                        Log.i(VastParser::class.java.canonicalName,
                                "Tracking Event Response Code " + urlConnection.responseCode + " on tracking Url " + trackingUrls[i])
                    } catch (e: java.lang.Exception) {
                        Log.e(VastParser::class.java.canonicalName, "Connection Error " + e.localizedMessage)
                    }

                }
            }
            12 -> {
                // Reports the ad progress to the callbacks, or tells them that the ad has ended.
                val adapter = target as VideoAdPlayerAdapter
                val adProgressInfo = adapter.adProgress
                val item = adapter.g
                // With no current item (g is null), no callback is told anything.
                if (item != null) {
                    val callbacks = (adapter.c as ArrayList<VideoAdPlayer.VideoAdPlayerCallback>)
                    for (callback in callbacks) {
                        // A time equal to the duration still counts as progress. Only a time past
                        // the duration takes the ended path.
                        if (adProgressInfo.currentTimeMs <= adProgressInfo.durationMs) {
                            callback.onAdProgress(item, adProgressInfo)
                        } else {
                            adapter.a()
                            Log.i("VideoAdPlayerAdapter", "notifyImaSdkAboutAdEnded")
                            adapter.e = 0
                            val endedItem = adapter.g
                            if (endedItem != null) {
                                for (endedCallback in callbacks) {
                                    endedCallback.onEnded(endedItem)
                                }
                            }
                        }
                    }
                }
            }
            13 -> {
                val serviceBinder = target as AudioServiceBinder
                val stateDt = PlaybackStateCompat.Builder()
                stateDt.b(2, serviceBinder.b(), 1.0f, serviceBinder.b())
                stateDt.f = 512L
                serviceBinder.g(stateDt)
                val mediaSession = serviceBinder.d
                if (mediaSession != null) {
                    mediaSession.j(stateDt.a())
                }
            }
            14 -> EMVideoView.MuxNotifier.a(target as EMVideoView.MuxNotifier)
            15 -> VideoControls.a(target as VideoControls)
            16 -> WorkInitializer.b(target as WorkInitializer)
            17 -> DefaultAnalyticsCollector.h0(target as DefaultAnalyticsCollector)
            18 -> SsMediaSource.a(target as SsMediaSource)
            20 -> TransactionRunner.b(target as TransactionRunner)
            21 -> FirebaseInstallations.d(target as FirebaseInstallations)
            22 -> {
                val application = target as MelodiaFmApplication

                // Any SDK setup error is logged and not rethrown, so the app keeps running without
                // ads. Volume and mute are applied after initialize.
                try {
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
                    // Items 0, 1 and 2 are read by index, so the menu must hold at least three
                    // items. Menu.getItem throws IndexOutOfBoundsException otherwise.
                    if (toolbarMenu != null && toolbarMenu.hasVisibleItems()) {
                        val menu = toolbarMenu.getItem(0)
                        if (menu != null) {
                            menu.setVisible(true)
                        }
                        val menuItem = toolbarMenu.getItem(1)
                        if (menuItem != null) {
                            menuItem.setVisible(true)
                        }
                        val menuItemSelected = toolbarMenu.getItem(2)
                        if (menuItemSelected != null) {
                            menuItemSelected.setVisible(true)
                        }
                    }
                }
            }
            24 -> N4.u(target as N4)
            25 -> Q.m(target as Q)
            26 -> k4.w(target as k4)
            27 -> io.didomi.sdk.notice.ctv.a_2.y(target as Button)
            else -> o8.u(target as k1)
        }
    }
}
