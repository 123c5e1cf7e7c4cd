package androidx.room

import android.animation.AnimatorSet
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout

import androidx.constraintlayout.helper.widget.a_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.a

import com.dorroria.ondaceroradio.data.extension.logException
import com.dorroria.shared.entity.OnDemandTabTypeEnum
import com.dorroria.shared.utils.`AnimationUtils$startPulsingAnimation$1`
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.common.MusicServiceConnection
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.extension.dismissConnectionDialogs
import com.quatabex.melodiafm.ui.dialogs.connection.PlayOnlyWifiDialog
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.MainTrackeableFragment
import com.quatabex.melodiafm.ui.main.androidauto.AndroidAutoManagementFragment
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerFragment
import com.oblazo.android.commons.utils.AsyncTaskUtils

import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

import tv.freewheel.renderers.temporal.SIMIDWebView

/**
 * Runs one of several deferred tasks; [taskId] selects which one and how
 * [target], [argument] and [payload] are used.
 */
class d_2(val target: Any?, val taskId: Int, val argument: Any?, val payload: Any?) : Runnable
{
    // Fixes taskId at 11 and stores actions as argument and keyPaths as payload; case 11 reads
    // them back in that swapped order.
    constructor(target: FirestoreClient,
                keyPaths: List<*>,
                actions: TaskCompletionSource<*>) : this(target, 11, actions, keyPaths)

    @Suppress("UNCHECKED_CAST")
    override fun run()
    {
        // Each branch casts target, argument and payload to the types it expects, so a triple
        // built for another id fails with ClassCastException. Any id outside 0 to 26 falls to the
        // SIMIDWebView branch.
        when (taskId)
        {
            0 ->
            {
                (target as QueryInterceptorDatabase).c.a()
            }
            1 ->
            {
                val processor = target as Processor
                val execution = argument as ListenableFuture<*>
                val workerWrapper = payload as WorkerWrapper
                var reschedule = true
                try
                {
                    // If the future fails or the wait is interrupted, reschedule stays true, so
                    // listeners are told to reschedule rather than treat the work as finished.
                    reschedule = execution.get() as Boolean
                }
                catch (exception: InterruptedException)
                {
                    // keep the default of rescheduling
                }
                catch (exception: ExecutionException)
                {
                    // keep the default of rescheduling
                }
                // The identity check, removal and listener calls all happen while holding
                // processor.k, so they form one step for any other code that locks processor.k.
                synchronized(processor.k)
                {
                    val id = workerWrapper.d.a()
                    val workSpecId = id.a
                    // Identity comparison: the entry is removed only if it is still this wrapper,
                    // so a newer wrapper registered for the same workSpecId is left in place.
                    if (processor.e(workSpecId) === workerWrapper)
                    {
                        processor.c(workSpecId)
                    }
                    Logger.e().a(Processor.l,
                            processor.javaClass.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule)
                    for (listener in processor.j as ArrayList<ExecutionListener>)
                    {
                        listener.c(id, reschedule)
                    }
                }
            }
            2 ->
            {
                val pulsingListener = target as `AnimationUtils$startPulsingAnimation$1`
                val animatorSet = argument as AnimatorSet
                val view = payload as View
                // Even counts start the set at once and odd counts wait 1000 ms first. Counts 0,
                // 1, 2 give start, delayed, start, because the count is bumped after each run.
                if (pulsingListener.pulseCount % 2 == 0)
                {
                    animatorSet.start()
                }
                else
                {
                    view.postDelayed(a_2(animatorSet, 7), 1000L)
                }
                pulsingListener.pulseCount++
            }
            3 ->
            {
                val service = target as AudioService
                val parentMediaId = argument as String?
                val highlightProgramDetailTabs = payload as List<*>
                // A null parentMediaId throws NullPointerException here, before any of the service
                // state is touched.
                service.Z.f(parentMediaId!!, true)
                service.Z.b(parentMediaId, highlightProgramDetailTabs)
                service.b(parentMediaId)
                // When f0 is non-empty and differs from parentMediaId, b is called a second time
                // with the result of o().
                if (service.f0.length > 0 && service.f0 != parentMediaId)
                {
                    Log.d(AudioService.l0, "onReceive lastAddedToBrowse != parentMediaId " + service.f0)
                    service.b(service.o())
                }
            }
            // Cases 4 to 20 and 24 to 26 only forward the three fields to a static helper, in the
            // order that helper's parameters expect.
            4 -> AudioRendererEventListener.EventDispatcher.d(target as AudioRendererEventListener.EventDispatcher,
                    argument as Format, payload as DecoderReuseEvaluation)
            5 -> DrmSessionEventListener.EventDispatcher.e(target as DrmSessionEventListener.EventDispatcher,
                    argument as DrmSessionEventListener, payload as Exception)
            6 -> MediaSourceEventListener.EventDispatcher.e(target as MediaSourceEventListener.EventDispatcher,
                    argument as MediaSourceEventListener, payload as MediaLoadData)
            7 -> Util.d(target as ListenableFuture<*>, argument as SettableFuture<*>, payload as AsyncFunction<*, *>)
            8 -> Util.b(target as SettableFuture<*>, argument as Runnable, payload)
            9 -> VideoRendererEventListener.EventDispatcher.i(target as VideoRendererEventListener.EventDispatcher,
                    argument as Format, payload as DecoderReuseEvaluation)
            10 -> AsyncEventListener.a(target as AsyncEventListener<*>, argument, payload as FirebaseFirestoreException)
            11 -> FirestoreClient.e(target as FirestoreClient, payload as List<*>, argument as TaskCompletionSource<*>)
            12 -> FirestoreClient.i(target as FirestoreClient, argument as String, payload as TaskCompletionSource<*>)
            13 -> FirestoreClient.c(target as FirestoreClient, argument as BundleReader, payload as LoadBundleTask)
            14 -> AsyncQueue.b(target as Runnable, argument as Array<Throwable>, payload as Semaphore)
            15 -> AsyncQueue.c(target as Callable<*>, argument as Executor, payload as TaskCompletionSource<*>)
            16 -> SessionManager.a(target as SessionManager, argument as Context, payload as PerfSession)
            17 -> TransportManager.f(target as TransportManager, argument as GaugeMetric,
                    payload as ApplicationProcessState)
            18 -> TransportManager.c(target as TransportManager, argument as TraceMetric,
                    payload as ApplicationProcessState)
            19 -> TransportManager.d(target as TransportManager, argument as NetworkRequestMetric,
                    payload as ApplicationProcessState)
            20 -> ConfigGetParameterHandler.a(target as BiConsumer<*, *>, argument as String, payload as ConfigContainer)
            21 ->
            {
                val activity = target as FragmentActivity
                val acceptAction = argument as () -> Unit
                val cancelAction = payload as (() -> Unit)?
                dismissConnectionDialogs(false, activity)
                // A failure to show is logged rather than thrown, so it never propagates out of
                // run().
                try
                {
                    PlayOnlyWifiDialog(acceptAction, cancelAction)
                            .showSafely(activity.supportFragmentManager)
                }
                catch (exception: Exception)
                {
                    activity.logException(exception)
                }
            }
            22 ->
            {
                val activity = target as MainActivity
                val newFragment = argument as Fragment
                val navigationType = payload as OnDemandTabTypeEnum?
                val fragmentInList = activity.supportFragmentManager.fragments
                        .firstOrNull { newFragment.javaClass.canonicalName == activity.currentFragment?.tag }


                if (fragmentInList != null)
                {
                    // While a popup is shown, the player tag is left unchanged.
                    if (activity.popupShown.not())
                    {
                        activity.getMainPresenter().setPlayerTag(newFragment.javaClass.canonicalName!!)
                    }
                }
                else
                {
                    // lastOrNull picks the most recently added fragment with the same tag.
                    val previousFragment = activity.supportFragmentManager.fragments.lastOrNull {
                        it.tag == newFragment.tag
                    }

                    if (previousFragment != null)
                    {
                        (previousFragment as? OnDemandFragment)?.setNavigationType(navigationType)
                        activity.replaceFragment(previousFragment)
                        (previousFragment as? MainTrackeableFragment)?.run {
                            setTrackingEnabled(false)
                            activity.currentFragment = newFragment
                            return
                        }
                    }

                    // The arguments are replaced on every call. A null navigationType gives an
                    // empty bundle rather than keeping the old arguments.
                    val bundle = Bundle()
                    if (navigationType != null) bundle.putSerializable("ARG_NAVIGATION_TYPE", navigationType)
                    newFragment.arguments = bundle
                    if (newFragment.isAdded.not())
                    {
                        try
                        {
                            // Any existing HomeFragment under its class-name tag is removed in a
                            // separate commit first, so the add below does not leave two fragments
                            // under one tag.
                            if (newFragment is HomeFragment)
                            {
                                val fragment = activity.supportFragmentManager.run {
                                    findFragmentByTag(HomeFragment::class.java.canonicalName)
                                }

                                fragment?.let {
                                    val transaction = activity.supportFragmentManager.beginTransaction()
                                    transaction.remove(fragment)
                                    transaction.commit()
                                }
                            }

                            // The outgoing fragment is hidden and capped at STARTED while the new
                            // one may reach RESUMED, so only the visible fragment is resumed.
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            activity.currentFragment?.let {
                                transaction.hide(it)
                                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                            }
                            // The tag is the class canonical name. The lookups by tag above depend
                            // on this.
                            transaction.add(R.id.fragmentContainer, newFragment, newFragment.javaClass.canonicalName)
                            transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
                            transaction.commit()
                        }
                        catch (exception: Exception)
                        {
                            // commit() throws IllegalStateException once the activity state is
                            // saved. Here that is logged instead of crashing.
                            activity.logException(exception)
                        }
                    }
                    else
                    {
                        activity.replaceFragment(newFragment)
                        (newFragment as? MainTrackeableFragment)?.run { setTrackingEnabled(false) }
                    }
                    activity.currentFragment = newFragment
                }
            }
            23 ->
            {
                val connection = target as MusicServiceConnection?
                val fragment = argument as AndroidAutoManagementFragment
                val subscriptionCallback = payload as MediaBrowserCompat.SubscriptionCallback
                // With a null connection nothing happens.
                connection?.let {
                    val parentId = fragment.browseTreeConfigProvider.parentId
                    val mediaBrowser = it.f
                    // The subscription is attempted only when connected. Otherwise it is logged
                    // and not retried here.
                    if (mediaBrowser.isConnected)
                    {
                        mediaBrowser.subscribe(parentId, subscriptionCallback)
                    }
                    else
                    {
                        Log.e("MusicServiceConnection", "MediaBrowser is not connected. Cannot subscribe.")
                    }
                }
            }
            24 -> BottomPlayerFragment.bindContainer(target as BottomPlayerFragment, argument as String,
                    payload as FrameLayout)
            25 -> AsyncTaskUtils.a(target as Callable<*>, argument as AsyncTaskUtils, payload as AsyncTaskUtils.Callback<*>)
            26 -> Didomi.a(target as DidomiInitializeParameters, argument as Didomi, payload as Application)
            else -> SIMIDWebView.a(target as SIMIDWebView, argument as String, payload as ValueCallback<*>)
        }
    }
}
