package androidx.privacysandbox.ads.adservices.java.internal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity

import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.settings.SettingsPresenterImpl
import com.quatabex.melodiafm.ui.startup.StartupPresenterImpl

import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.lifecycle.`DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1`

import java.util.Date

import kotlinx.coroutines.Deferred

/**
 * Shared callback implementation; [kind] selects which callback body runs,
 * [target] and [payload] are the captured values it works on.
 */
class a_2<T : DefaultTrackSelector.TrackInfo<T>>(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<T>,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    AsyncLayoutInflater.OnInflateFinishedListener,
    DidomiCallable {
    /**
     * target must be a Deferred, or the cast throws ClassCastException. CallbackToFutureAdapter
     * uses the returned payload only as the future's debug tag, so it has no effect on the result.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred: Deferred<*> = target as Deferred<*>
        deferred.N(`CoroutineAdapterKt$asListenableFuture$1$1`(completer, deferred))
        return payload
    }

    /**
     * Kotlin does not check exceptions; the annotation lets Java callers of DidomiCallable.call
     * see that DidomiNotReadyException can escape.
     */
    @Throws(DidomiNotReadyException::class)
    override fun call() {
        // Kinds 20 and 21 both store the instance in the presenter's CmpManager. Only 21 also
        // updates ConsentMgr. Any kind other than 20, 21 or 22 reaches the lifecycle branch.
        when (kind) {
            20 -> {
                val settingsPresenterImpl: SettingsPresenterImpl = target as SettingsPresenterImpl
                val didomi: Didomi = payload as Didomi
                val cmpManager: CmpManager = settingsPresenterImpl.cmpManager
                cmpManager.didomi = didomi
            }
            21 -> {
                val startupPresenterImpl: StartupPresenterImpl = target as StartupPresenterImpl
                val didomi: Didomi = payload as Didomi
                val cmpManager: CmpManager = startupPresenterImpl.cmpManager
                cmpManager.didomi = didomi
                // Consent is read from the instance stored just above, so the global flag reflects
                // this Didomi instance rather than an earlier one.
                val hasConsent: Boolean = AdobeConsentUtils.isConsentGiven(didomi)
                ConsentMgr.consentGiven = hasConsent
            }
            22 -> {
                val didomi: Didomi? = target as Didomi?
                Didomi.b(didomi, payload as String?)
            }
            else -> {
                `DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1`.b(
                    target as Didomi?,
                    payload as FragmentActivity?,
                )
            }
        }
    }

    override fun create(
        i: Int,
        group: TrackGroup?,
        supports: IntArray?,
    ): List<T> {
        // target is cast once before the branch and shared by both kinds. Only payload's expected
        // type differs: IntArray for kind 14, String for every other kind.
        val parameters: DefaultTrackSelector.Parameters? = target as DefaultTrackSelector.Parameters?
        when (this.kind) {
            14 -> {
                val payloadArray: IntArray? = payload as IntArray?
                return DefaultTrackSelector.b(
                    parameters,
                    payloadArray,
                    i,
                    group,
                    supports,
                ) as List<T>
            }
            else -> {
                return DefaultTrackSelector.e(
                    parameters,
                    payload as String?,
                    i,
                    group,
                    supports,
                ) as List<T>
            }
        }
    }

    /**
     * Kind 1 expects an Iterable payload and any other kind a Map. A payload of the other type
     * throws ClassCastException instead of reaching Uploader.
     */
    override fun execute(): Any? {
        when (kind) {
            1 -> {
                return Uploader.e(target as Uploader?, payload as Iterable<*>?)
            }
            else -> {
                return Uploader.h(target as Uploader?, payload as Map<*, *>?)
            }
        }
    }

    /**
     * The listener arrives as o, and eventTime comes from target for every kind. Kinds not listed,
     * including 6, reach the Metadata branch, so payload must be Metadata or null there.
     */
    override fun invoke(o: Any?) {
        val eventTime: AnalyticsListener.EventTime? = target as AnalyticsListener.EventTime?
        when (kind) {
            3 -> {
                val videoSize: VideoSize? = payload as VideoSize?
                DefaultAnalyticsCollector.M(eventTime, videoSize, o as AnalyticsListener?)
            }
            4 -> {
                val audioAttributes: AudioAttributes? = payload as AudioAttributes?
                DefaultAnalyticsCollector.z(eventTime, audioAttributes, o as AnalyticsListener?)
            }
            5 -> {
                val playbackParameters: PlaybackParameters? = payload as PlaybackParameters?
                DefaultAnalyticsCollector.Z(
                    eventTime,
                    playbackParameters,
                    o as AnalyticsListener?,
                )
            }
            7 -> {
                val cueGroup: CueGroup? = payload as CueGroup?
                DefaultAnalyticsCollector.c0(eventTime, cueGroup, o as AnalyticsListener?)
            }
            8 -> {
                val commands: Player.Commands? = payload as Player.Commands?
                DefaultAnalyticsCollector.D(eventTime, commands, o as AnalyticsListener?)
            }
            9 -> {
                val trackSelectionParameters: TrackSelectionParameters? =
                    payload as TrackSelectionParameters?
                DefaultAnalyticsCollector.n(
                    eventTime,
                    trackSelectionParameters,
                    o as AnalyticsListener?,
                )
            }
            10 -> {
                val list: List<*>? = payload as List<*>?
                DefaultAnalyticsCollector.g0(eventTime, list, o as AnalyticsListener?)
            }
            11 -> {
                val tracks: Tracks? = payload as Tracks?
                DefaultAnalyticsCollector.T(eventTime, tracks, o as AnalyticsListener?)
            }
            12 -> {
                val deviceInfo: DeviceInfo? = payload as DeviceInfo?
                DefaultAnalyticsCollector.F(eventTime, deviceInfo, o as AnalyticsListener?)
            }
            else -> {
                DefaultAnalyticsCollector.X(eventTime, payload as Metadata?, o as AnalyticsListener?)
            }
        }
    }

    /**
     * Kind 16 expects another Task as payload. Every other kind expects a Transaction, and both
     * hand over the completed task unchanged.
     */
    override fun onComplete(task: Task<Any?>) {
        val transactionRunner: TransactionRunner? = target as TransactionRunner?
        when (kind) {
            16 -> {
                val payloadTask: Task<*>? = payload as Task<*>?
                TransactionRunner.c(transactionRunner, payloadTask, task)
            }
            else -> {
                TransactionRunner.a(transactionRunner, payload as Transaction?, task)
            }
        }
    }

    /**
     * This continuation ignores kind. target must be a ConfigFetchHandler and payload a Date, each
     * possibly null.
     */
    override fun then(task: Task<Any?>): Any? {
        val configFetchHandler: ConfigFetchHandler? = target as ConfigFetchHandler?
        val date: Date? = payload as Date?
        return ConfigFetchHandler.a(configFetchHandler, date, task)
    }

    /**
     * This overload ignores kind and always forwards the player events with the given FlagSet to
     * DefaultAnalyticsCollector.W.
     */
    override fun invoke(o: Any?, flagSet: FlagSet?) {
        val defaultAnalyticsCollector: DefaultAnalyticsCollector? =
            target as DefaultAnalyticsCollector?
        val player: Player? = payload as Player?
        DefaultAnalyticsCollector.W(defaultAnalyticsCollector, player, o as AnalyticsListener?, flagSet)
    }

    /**
     * The layout id i and the parent viewGroup are not used; only the inflated view is passed on,
     * together with the Bundle held in payload.
     */
    override fun a(
        i: Int,
        view: View?,
        viewGroup: ViewGroup?,
    ) {
        MainActivity.onViewInflated(target as MainActivity?, payload as Bundle?, view)
    }
}
