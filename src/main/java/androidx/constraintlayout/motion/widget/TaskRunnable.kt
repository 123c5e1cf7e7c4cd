/*
 * Runs one of several deferred jobs through a single Runnable. The job is chosen by kind, and
 * target and payload are cast to whatever that branch expects, so the creator must pair each kind
 * with matching objects. The jobs cover audio service dialogs and commands, a foreground check
 * passed to a callback, ExoPlayer cache preloading, fetching and parsing a VAST document, building
 * an IMA ads request, and video view layout and controls. Two more deliver a retrieved font and
 * rethrow a fragment strict-mode violation. No state is kept between runs, and a kind with no
 * branch does nothing.
 */
package androidx.constraintlayout.motion.widget

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.inputmethod.FixedContentProgressProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.Violation
import androidx.media.MediaBrowserServiceCompat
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
import com.google.android.exoplayer2.upstream.cache.CacheWriter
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
     * Casts are not checked against kind, so a mismatched pair fails with ClassCastException when
     * the branch runs.
     */
    override fun run() {
        when(kind) {
            15 -> {
                AudioServiceManager.displayWifiDialogReproductionStopped(
                    target as AudioServiceManager, payload as FragmentActivity
                )
            }
            16 -> {
                val block = target as Function1<Boolean,Unit>
                val context = payload as Context
                var appInForeground: Boolean = false
                val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                // getMyMemoryState fills appProcessInfo with the importance of this process, which
                // the check below reads.
                ActivityManager.getMyMemoryState(appProcessInfo)
                try {
                    // Both foreground and visible importance count as in foreground; any other
                    // importance, such as a cached or background process, leaves the flag false.
                    if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        appInForeground = true
                    }
                } catch (exception: Exception) {
                    // An exception here is logged and appInForeground stays false, so the callback
                    // still runs.
                    TimberExtensions.logException(context, exception)
                }
                // The callback is invoked exactly once per run, whatever the outcome of the check.
                block.invoke(appInForeground)
            }
            18 -> {
                val cacheWriter = target as CacheWriter
                val player = payload as FreeWheelExoPlayer
                try {
                    // cache() writes the data synchronously, so it blocks whichever thread
                    // executes this Runnable until the data is cached or an exception is thrown.
                    cacheWriter.cache()
                } catch (e: IOException) {
                    Log.e("FreeWheelExoPlayer", "preloadCache IOException", e)
                    val adListener = player.adListener
                    // An IO failure is passed to the ad listener with the code "_e_io" only when a
                    // listener is set.
                    adListener?.onAdError("_e_io", e.localizedMessage)
                } catch (e: IllegalStateException) {
                    // An IllegalStateException is only logged, and no ad listener is notified.
                    Log.e("FreeWheelExoPlayer", "preloadCache IllegalStateException", e)
                }
            }
            19 -> {
                val url = target as URL
                val parser = payload as VastParser
                try {
                        // The wrapped connection must be an HttpURLConnection, which holds for
                        // http and https URLs. Any other scheme, or any error while connecting or
                        // parsing, goes to the catch below. parse runs only when the input stream
                        // is non-null.
                        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection?
                        (connection as HttpURLConnection).inputStream?.let { iStream ->
                            parser.parse(iStream)
                        }
                } catch (ex: Exception) {
                    Log.e(VastParser::class.java.canonicalName, "Connection Error ${ex.localizedMessage}")
                    // On connection failure, parser.listener.onAdsResponse is still called with VastParser.adsResponse(null)
                    // rather than the error being left unreported.
                    parser.listener.onAdsResponse(
                            VastParser.adsResponse(null)
                    )
                }
            }
            20 -> {
                val adsResponse = target as String
                val plugin = payload as VastReaderPlugin
                // An empty or whitespace-only response requests no ads. It clears the ad flags and
                // calls plugin.playContent() instead.
                if (adsResponse.isEmpty() || adsResponse.isBlank()) {
                    // The video view is reset only when the view holder and its view both exist;
                    // playContent runs either way.
                    val videoView = plugin.viewHolder?.view
                    if (videoView != null) {
                        videoView.isPlayingAnAd = false
                        videoView.videoplazaActive = false
                        // handlesOnPauseResumeVideo is called only while the view's handler is
                        // non-null.
                        if (videoView.handler != null) {
                            videoView.handlesOnPauseResumeVideo(false)
                        }
                    }
                    plugin.playContent()
                } else {
                    // A new request replaces any request left on the plugin from an earlier run.
                    plugin.adsRequest = plugin.imaSdkFactory.createAdsRequest()
                    plugin.adsRequest?.setAdsResponse(adsResponse)
                    // When readerData is null, the request goes out with no content progress
                    // provider.
                    plugin.readerData?.let { readerData ->
                        val resetPosition = readerData.progressFromStart
                        // When readerData.progressFromStart is set, progress is reported from zero. With a 30000
                        // ms video that gives VideoProgressUpdate(0, 30000); otherwise it uses the
                        // current position.
                        if (resetPosition) {
                            plugin.contentPositionMs = 0L
                        }
                        val videoProgressUpdate =
                            plugin.videoView?.let { view: EMVideoView ->
                                if (resetPosition) VideoProgressUpdate(plugin.contentPositionMs, view.getDuration()) else VideoProgressUpdate(
                                    view.currentPosition,
                                    view.getDuration()
                                )
                            }
                        // No progress provider is set when plugin.videoView is null.
                        if (videoProgressUpdate != null) {
                            // The provider wraps the single progress update computed above.
                            plugin.adsRequest?.setContentProgressProvider(FixedContentProgressProvider(videoProgressUpdate, 5))
                        }
                    }
                    // Ads are requested only if a request exists and plugin.adsLoader is non-null.
                    plugin.adsRequest?.let { plugin.adsLoader?.requestAds(it) }
                }
            }
            21 -> {
                val service: MediaBrowserServiceCompat = target as AudioService
                val itemRoot = payload as String
                // Tells connected media browsers that the children under itemRoot changed, so they
                // can reload that node.
                service.notifyChildrenChanged(itemRoot)
            }
            22 -> {
                EMVideoView.showLayout(target as EMVideoView, payload as RelativeLayout)
            }
            23 -> {
                EMVideoView.showControls(target as EMVideoView, payload as VideoControls)
            }
            24 -> {
                val receiver = target as CustomActionsReceiver
                val action = payload as String
                // All commands below use the receiver's service context, not a context passed in
                // the payload.
                val context = receiver.serviceContext
                // Actions are compared as exact strings. An action matching none of the branches
                // does nothing.
                if (action.contentEquals("CustomActionsReceiver.PLAY")) {
                    // After a focus-loss mute, PLAY only unmutes the service and does not start a
                    // new playback.
                    if(receiver.mutedByFocusLoss) {
                        AudioService.sendUnmuteCommand(context, true)
                    } else {

                        val playIntent = Intent(
                            context,
                            AudioService::class.java
                        )
                        // The action string and the extras bundle are how AudioService learns that
                        // this start is a foreground play request.
                        playIntent.action = "AudioService.ACTION_PLAY"
                        val bundle = Bundle()
                        bundle.putBoolean("ARG_SERVICE_IS_FOREGROUND", true)
                        playIntent.putExtras(bundle)
                        // startForegroundService is used because the app may be in the background.
                        // On newer platforms, the started service must then promote itself to the
                        // foreground promptly.
                        ContextCompat.startForegroundService(
                            context,
                            playIntent
                        )
                    }
                } else if (action.contentEquals("CustomActionsReceiver.RESUME")) {
                    AudioService.sendResumeCommand(context)
                } else if (action.contentEquals("CustomActionsReceiver.PAUSE") or action.contentEquals("CustomActionsReceiver.STOP")) {
                    // PAUSE and STOP lead to the same pause command. The non-short-circuit `or`
                    // evaluates both comparisons, which is harmless here.
                    AudioService.sendPauseCommand(context)
                } else if (action.contentEquals("CustomActionsReceiver.CLOSE")) {
                    // CLOSE calls AudioService.stopIfIdle with the service context.
                    AudioService.stopIfIdle(context)
                }

            }
            // Passes the retrieved Typeface straight to the waiting font callback on the thread
            // that runs this Runnable.
            1 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(
                    payload as Typeface
                )
            }
            3 -> {
                val fragmentName = target as String
                val violation = payload as Violation
                // The log names the fragment before the throw, so the violation is recorded even
                // if the crash output is lost.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // The violation escapes run() on the executing thread, which ends the process
                // unless a caller catches it.
                throw violation
            }
        }
    }


}
