package androidx.core.view.inputmethod

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.mobile.Media
import com.adobe.mobile.MediaState
import com.dorroria.ondaceroradio.data.entity.AdvertisingIdDTO
import com.dorroria.ondaceroradio.data.repository.AdvertisingIdRepositoryImpl
import com.dorroria.shared.entity.PropertyVO
import com.devbrackets.android.exomedia.plugins.freewheel.player.FreeWheelExoPlayer
import com.devbrackets.android.exomedia.plugins.omniture.OmnitureData
import com.devbrackets.android.exomedia.plugins.omniture.OmnitureTracker
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandCarouselFragment
import com.quatabex.melodiafm.ui.startup.splash.SplashActivity

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.EventListener

import tv.freewheel.renderers.temporal.AdListener

/**
 * Shared callback object: [kind] selects which behaviour runs on [target]
 * for the interfaces that have more than one implementation here.
 */
class DelegatingCallback(val target: Any, val kind: Int) :
    InputConnectionCompat.OnCommitContentListener,
    SingleOnSubscribe<Any>,
    AdobeCallback<Any?>,
    CacheWriter.ProgressListener,
    Media.MediaCallback<Any?>,
    ContentProgressProvider,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Player.Listener>,
    BinarySearchSeeker.SeekTimestampConverter,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    AccessibilityViewCommand,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    ActivityResultCallback<Any?>,
    EventListener.Factory {

    override fun onCommitContent(inputContentInfoCompat: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        val generated: View = target as View
        var extras = bundle
        // Bit 1 of the flags asks for read access to the content URI. On API 25 and up that
        // permission is requested before anything reaches the view. If the request throws, false
        // is returned and the content is dropped.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfoCompat.mImpl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo: Parcelable = inputContentInfoCompat.mImpl.getInputContentInfo() as Parcelable
            // The caller's bundle is copied rather than changed, and a null bundle becomes a fresh
            // one, so the extra can always be added.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }

        val infoCompatImpl = inputContentInfoCompat.mImpl
        val clip = ClipData(
            infoCompatImpl.getDescription(),
            ClipData.Item(infoCompatImpl.getContentUri())
        )
        // Source 2 is the input method
        val builder = ContentInfoCompat.Builder(clip, 2)
        builder.setLinkUri(infoCompatImpl.getLinkUri())
        builder.setExtras(extras)
        // performReceiveContent returns whatever part the view did not take, so true means the
        // view consumed all of it.
        return ViewCompat.performReceiveContent(generated, builder.build()) == null
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        val repository = target as AdvertisingIdRepositoryImpl
        try {
            val resolveAdvertisingId: AdvertisingIdDTO = repository.resolveAdvertisingId()
            val id = resolveAdvertisingId.id
            // A null or blank id, such as an empty or whitespace-only string, falls back to the
            // repository's UUID-based id. Any exception goes to onError, so the Single never stays
            // pending.
            val advertisingId = if (id == null || id.isBlank()) repository.getUuidAdvertisingId() else resolveAdvertisingId
            emitter.onSuccess(AdvertisingIdDTO(advertisingId))
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    override fun getContentProgress(): VideoProgressUpdate {
        return target as VideoProgressUpdate
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view, arguments)
    }

    override fun execute(): Any? {
        // The kind value picks the target's type. Any kind not listed reaches the else branch, and
        // a target of the wrong type throws ClassCastException there.
        return when (kind) {
            6 -> (target as EventStore).cleanUp()
            7 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            8 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            17 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, provider)
        }
    }

    override fun invoke(listener: Player.Listener) {
        when (kind) {
            10 -> CastPlayer.m(target as PlaybackParameters, listener)
            11 -> CastPlayer.o(target as MediaItem, listener)
            else -> CastPlayer.c(target as Timeline, listener)
        }
    }

    override fun call(obj: Any?) {
        when (kind) {
            // Kind 2 means target is an emitter waiting for a String. Every other kind expects
            // OmnitureData and a MediaState.
            2 -> (target as SingleEmitter<String>).onSuccess(obj as String)
            else -> {
                val data = target as OmnitureData
                try {
                    // When tracking is disabled, nothing is recorded, not even lastTimePlayed.
                    if (data.isDisabled) {
                        return
                    }
                    val state = obj as MediaState
                    // This is updated on every callback, before the PLAY and milestone checks
                    // filter anything.
                    OmnitureTracker.lastTimePlayed = state.timePlayed
                    val mediaEvent: String? = state.mediaEvent
                    val contextData = data.contextData
                    // PLAY is tracked only when timePlayed is exactly 0.0. A resume with time
                    // already played is not counted as a new start.
                    if (mediaEvent != null && mediaEvent == "PLAY" && state.timePlayed == 0.0) {
                        Log.i("OmnitureTracker", "Tracking PLAY event")
                        if (!data.omitContextData) {
                            Media.track(data.mediaName, contextData)
                        } else {
                            Media.track(data.mediaName, null)
                        }
                    }
                    try {
                        val milestone = state.milestone
                        val trackAsAction = data.trackAsAction
                        // Each milestone sends a segment-view event and a percentage event. The
                        // early returns mean only one milestone is tracked per callback.
                        // Milestones other than 25, 50 and 75 send nothing.
                        if (milestone == 25) {
                            Log.i("OmnitureTracker", "segmento 25")
                            OmnitureTracker.trackEvent("VideosegmentViews", contextData, trackAsAction)
                            OmnitureTracker.trackEvent("Reproduccionvideo25%", contextData, trackAsAction)
                            return
                        }
                        if (milestone == 50) {
                            Log.i("OmnitureTracker", "segmento 50")
                            OmnitureTracker.trackEvent("VideosegmentViews", contextData, trackAsAction)
                            OmnitureTracker.trackEvent("Reproduccionvideo50%", contextData, trackAsAction)
                            return
                        }
                        if (milestone == 75) {
                            Log.i("OmnitureTracker", "segmento 75")
                            OmnitureTracker.trackEvent("VideosegmentViews", contextData, trackAsAction)
                            OmnitureTracker.trackEvent("Reproduccionvideo75%", contextData, trackAsAction)
                        }
                    } catch (e: Exception) {
                        // Milestone errors are logged and swallowed, so a tracking failure never
                        // reaches the media callback's caller.
                        e.printStackTrace()
                        Log.e("OmnitureTracker", "OmnitureTracker something went wrong tracking milestones")
                    }
                } catch (e: ClassCastException) {
                    // A callback object that is not a MediaState ends up here and is ignored apart
                    // from the stack trace.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            18 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            19 -> Utils.c(target as CountDownLatch, task)
            21 -> Transaction.a(target as Transaction, task)
            else -> FirebaseRemoteConfig.d(target as Task<*>, task)
        }
    }

    override fun then(obj: Any?): Task<Any?> {
        return ConfigFetchHandler.c(target as ConfigFetchHandler.FetchResponse, obj as ConfigContainer)
    }

    override fun create(call: Call): EventListener {
        // Every call gets the same listener instance, so any state it keeps is shared across
        // calls.
        return target as EventListener
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // The seek target is given in samples rather than microseconds.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        val player = target as FreeWheelExoPlayer
        // Notify the listener once at least 512 bytes are cached
        if (bytesCached >= 512L) {
            // The check runs on every progress update at or past 512 bytes. The listener can
            // therefore be called many times for one cache write.
            val adListener: AdListener? = player.adListener
            if (adListener != null) {
                adListener.c()
            }
        }
    }

    override fun onActivityResult(obj: Any?) {
        val activity = target as SplashActivity
        val resultCode = (obj as ActivityResult).resultCode
        // -1 is RESULT_OK, 0 is RESULT_CANCELED
        if (resultCode == -1) {
            // The flag is cleared only after continueStartup returns, so a later OK result does
            // not start up twice. If continueStartup throws, the flag stays set.
            if (activity.pendingStartup) {
                activity.viewModel.continueStartup(activity)
                activity.pendingStartup = false
            }
        } else if (resultCode == 0) {
            // A cancelled result closes the splash screen. Any other result code is ignored.
            activity.finish()
        }
    }

    override fun onRefresh() {
        when (kind) {
            24 -> {
                val fragment = target as HomeFragment
                // The refreshing flag is set before loading starts, and loadContent is asked to
                // force a reload.
                fragment.isRefreshing = true
                fragment.viewModel.loadContent(true)
            }
            else -> {
                val fragment = target as OnDemandCarouselFragment
                val property: PropertyVO? = fragment.property
                // With no property set, a pull-to-refresh reloads nothing.
                if (property != null) {
                    fragment.viewModel.loadPrograms(property, true)
                }
            }
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

}
