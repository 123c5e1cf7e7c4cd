package androidx.constraintlayout.motion.widget

import android.app.ActivityManager
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioTrack
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.inputmethod.b
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media.MediaBrowserServiceCompat
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.InvalidationTracker
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$1`
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.ListenableWorker
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.dorroria.ondaceroradio.data.extension.TimberExtensions
import com.dorroria.shared.audioservice.AudioServiceManager
import com.devbrackets.android.exomedia.plugins.freewheel.player.FreeWheelExoPlayer
import com.devbrackets.android.exomedia.plugins.vastreader.VastParser
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.devbrackets.android.exomedia.ui.widget.VideoControls
import com.devbrackets.android.exomedia.util.CustomActionsReceiver
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlin.jvm.functions.Function1

/**
 * Runs one of several deferred tasks, selected by [kind]; [target] and [payload] carry the two values it needs.
 */
class TaskRunnable(val kind: Int, val target:Any, val payload:Any): Runnable {

    /**
     * Each branch casts target and payload to the types that kind expects. A mismatch throws
     * ClassCastException before any work is done.
     */
    override fun run() {
        when(kind) {
            4 -> {
                val queue = target as DispatchQueue
                val runnable = payload as Runnable
                // offer returns false when the queue cannot take the runnable. Throwing here means
                // a rejected task is never silently dropped, and queue.a() only runs after a
                // successful enqueue.
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables".toString())
                }
                queue.a()
            }
            5 -> {
                ProfileInstallerInitializer.b(target as ProfileInstallerInitializer, payload as Context)
            }
            6 -> {
                notifyTablesChanged()
            }
            7 -> {
                val command = target as Runnable
                val executor = payload as TransactionExecutor
                try {
                    command.run()
                } finally {
                    // Because this is in finally, executor.a() runs even when the command throws.
                    // The exception still propagates afterwards.
                    executor.a()
                }
            }
            9 -> {
                val callbackWrapper = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val layoutInfo = payload as WindowLayoutInfo
                callbackWrapper.c.accept(layoutInfo)
            }
            10 -> {
                val workerWrapper = target as WorkerWrapper
                val future = payload as ListenableFuture<*>
                // The future is cancelled only if the wrapper's t is already cancelled. Otherwise
                // it is left untouched.
                if (workerWrapper.t.isCancelled) {
                    future.cancel(true)
                }
            }
            11 -> {
                val timeLimiter = target as TimeLimiter
                val token = payload as StartStopToken
                timeLimiter.b.c(token, 3)
            }
            12 -> {
                val listeners = target as List<ConstraintListener<Any>>
                val tracker = payload as ConstraintTracker<Any>
                for (constraintListener in listeners) {
                    // A null entry throws NullPointerException. Every listener receives the same
                    // tracker.e value, in list order.
                    constraintListener!!.a(tracker.e)
                }
            }
            13 -> {
                val foregroundRunnable = target as WorkForegroundRunnable
                val future = payload as SettableFuture<Any>
                // A cancelled foreground runnable cancels the future instead of chaining it to
                // foregroundInfoAsync, so the future always completes one way or the other.
                if (!foregroundRunnable.a.isCancelled) {
                    future.k(foregroundRunnable.d.foregroundInfoAsync)
                } else {
                    future.cancel(true)
                }
            }
            14 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = payload as ListenableFuture<ListenableWorker.Result>
                // The check of worker.c and the completion of worker.d happen under the same lock,
                // so a change to c by another holder of worker.b cannot fall between them. While c
                // is set, the result is Retry and the inner future is ignored.
                synchronized(worker.b) {
                    if (worker.c) {
                        worker.d.i(
                            ListenableWorker.Result.Retry()
                        )
                    } else {
                        worker.d.k(innerFuture)
                    }
                }
            }
            15 -> {
                AudioServiceManager.displayWifiDialogReproductionStopped(
                    target as AudioServiceManager, payload as FragmentActivity
                )
            }
            16 -> {
                val block = target as Function1<Boolean,Unit>
                val context = payload as Context
                // This starts as false, so if the importance check throws, block still runs
                // exactly once, with false.
                var appInForeground: Boolean = false
                val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(appProcessInfo)
                try {
                    // Both FOREGROUND and VISIBLE count as in the foreground. Any lower importance
                    // yields false.
                    if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        appInForeground = true
                    }
                } catch (exception: Exception) {
                    TimberExtensions.logException(context, exception)
                }
                block.invoke(appInForeground)
            }
            18 -> {
                val cacheWriter = target as CacheWriter
                val player = payload as FreeWheelExoPlayer
                try {
                    // An IOException is logged and reported to the ad listener as "_e_io" when a
                    // listener is set. An IllegalStateException is only logged. Other exceptions
                    // propagate.
                    cacheWriter.cache()
                } catch (e: IOException) {
                    Log.e("FreeWheelExoPlayer", "preloadCache IOException", e)
                    val adListener = player.a
                    adListener?.b("_e_io", e.localizedMessage)
                } catch (e: IllegalStateException) {
                    Log.e("FreeWheelExoPlayer", "preloadCache IllegalStateException", e)
                }
            }
            19 -> {
                val url = target as URL
                val parser = payload as VastParser
                try {
                        // Any failure lands in the catch below, including a non-HTTP connection
                        // failing the cast. If the stream is null, the parser is never called.
                        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection?
                        (connection as HttpURLConnection).inputStream?.let { iStream ->
                            parser.a(iStream)
                        }
                } catch (ex: Exception) {
                    Log.e(VastParser::class.java.canonicalName, "Connection Error ${ex.localizedMessage}")
                    // On connection failure, parser.b.P is still called with VastParser.b(null)
                    // rather than the error being left unreported.
                    parser.b.P(
                            VastParser.b(null)
                    )
                }
            }
            20 -> {
                val adsResponse = target as String
                val plugin = payload as VastReaderPlugin
                // An empty or whitespace-only response requests no ads. It clears the ad flags and
                // calls plugin.b() instead.
                if (adsResponse.isEmpty() || adsResponse.isBlank()) {
                    val videoView = plugin.t?.a
                    if (videoView != null) {
                        videoView.isPlayingAnAd = false
                        videoView.videoplazaActive = false
                        // View.getHandler is null while the view is detached, so pause/resume
                        // handling only runs for an attached view.
                        if (videoView.handler != null) {
                            videoView.handlesOnPauseResumeVideo(false)
                        }
                    }
                    plugin.b()
                } else {
                    plugin.i = plugin.a.createAdsRequest()
                    plugin.i?.setAdsResponse(adsResponse)
                    plugin.g?.let { readerData ->
                        val resetPosition = readerData.c
                        // When readerData.c is set, progress is reported from zero. With a 30000
                        // ms video that gives VideoProgressUpdate(0, 30000); otherwise it uses the
                        // current position.
                        if (resetPosition) {
                            plugin.e = 0L
                        }
                        val videoProgressUpdate =
                            plugin.f?.let { view: EMVideoView ->
                                if (resetPosition) VideoProgressUpdate(plugin.e, view.getDuration()) else VideoProgressUpdate(
                                    view.currentPosition,
                                    view.getDuration()
                                )
                            }
                        // No progress provider is set when plugin.f is null.
                        if (videoProgressUpdate != null) {
                            plugin.i?.setContentProgressProvider(b(videoProgressUpdate, 5))
                        }
                    }
                    // Ads are requested only if a request exists and plugin.c is non-null.
                    plugin.i?.let { plugin.c?.requestAds(it) }
                }
            }
            21 -> {
                val service: MediaBrowserServiceCompat = target as AudioService
                val itemRoot = payload as String
                service.b(itemRoot)
            }
            22 -> {
                EMVideoView.d(target as EMVideoView, payload as RelativeLayout)
            }
            23 -> {
                EMVideoView.a(target as EMVideoView, payload as VideoControls)
            }
            24 -> {
                val receiver = target as CustomActionsReceiver
                val action = payload as String
                val context = receiver.b
                // Actions are matched exactly. An unrecognised action does nothing.
                if (action.contentEquals("CustomActionsReceiver.PLAY")) {
                    if(receiver.e) {
                        AudioService.h(context, true)
                    } else {

                        val playIntent = Intent(
                            context,
                            AudioService::class.java
                        )
                        playIntent.action = "AudioService.ACTION_PLAY"
                        val bundle = Bundle()
                        bundle.putBoolean("ARG_SERVICE_IS_FOREGROUND", true)
                        playIntent.putExtras(bundle)
                        // On API 26 and above, this uses startForegroundService, so the service
                        // must call startForeground soon after it starts.
                        ContextCompat.startForegroundService(
                            context,
                            playIntent
                        )
                    }
                } else if (action.contentEquals("CustomActionsReceiver.RESUME")) {
                    AudioService.d(context)
                } else if (action.contentEquals("CustomActionsReceiver.PAUSE") or action.contentEquals("CustomActionsReceiver.STOP")) {
                    AudioService.c(context)
                } else if (action.contentEquals("CustomActionsReceiver.CLOSE")) {
                    AudioService.a(context)
                }

            }
            25 -> {
                JobInfoSchedulerService.a(target as JobInfoSchedulerService, payload as JobParameters)
            }
            26 -> {
                AudioRendererEventListener.EventDispatcher.c(
                    target as AudioRendererEventListener.EventDispatcher, payload as String
                )
            }
            27 -> {
                DefaultAudioSink.a(target as AudioTrack, payload as ConditionVariable)
            }
            28 -> {
                NetworkTypeObserver.a(
                    target as NetworkTypeObserver, payload as NetworkTypeObserver.Listener
                )
            }
            1 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(
                    payload as Typeface
                )
            }
            2 -> {
                val policy2 = target as FragmentStrictMode.Policy
                val violation = payload as Violation
                policy2.b.a()
            }
            3 -> {
                val si = target as String
                val violation2 = payload as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $si", violation2)
                // Rethrowing makes the violation escape run(), which crashes the thread that runs
                // this task.
                throw violation2
            }
            else -> {
                // Every kind not listed above, such as 0, 8 or 17, arrives here and must carry the
                // two future types.
                Util.a(
                    target as com.google.common.util.concurrent.SettableFuture<Any>,
                    payload as ListenableFuture<Any>
                )
            }
        }
    }


    private fun notifyTablesChanged() {
        val client = target as MultiInstanceInvalidationClient
        val tables = payload as Array<String>

        val invalidationTracker = client.b
        // Observers get a copy, not the caller's array.
        val resolvedTableNames = tables.copyOf()
        // Observers are called while the lock on l is held, so they run with it held.
        synchronized(invalidationTracker.l) {
            for (entry in invalidationTracker.l) {
                val observer = entry.key as InvalidationTracker.Observer
                val value = entry.value as InvalidationTracker.ObserverWrapper
                // The client's own observer is not notified
                if (observer !is `MultiInstanceInvalidationClient$1`) {
                    value.b(resolvedTableNames)
                }
            }
        }
    }
}
