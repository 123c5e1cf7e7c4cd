package com.google.android.exoplayer2.video

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.dorroria.ondaceroradio.data.extension.logError
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.config.DeviceCacheManager
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.ui.customview.waveprogress.WaveProgressView
import com.quatabex.melodiafm.ui.settings.SettingsActivity
import com.quatabex.melodiafm.ui.settings.main.SettingsFragment
import com.quatabex.melodiafm.ui.settings.subsettings.SubsettingsFragment
import com.oblazo.android.commons.utils.AsyncTaskUtils
import io.didomi.sdk.Didomi
import io.didomi.sdk.G2
import io.didomi.sdk.N8
import io.didomi.sdk.P8
import io.didomi.sdk.T6
import io.didomi.sdk.X7
import io.didomi.sdk.a1
import io.didomi.sdk.a_2
import io.didomi.sdk.d1
import io.didomi.sdk.e8
import io.didomi.sdk.events.Event
import io.didomi.sdk.g1
import io.didomi.sdk.i1
import io.didomi.sdk.j1
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.n6
import io.didomi.sdk.n7
import io.didomi.sdk.z7

/**
 * An implementation of a [Runnable] that allows for dispatching on different strategies to
 * minimize the quantity of objects.
 */
class b(opCode: Int, target: Any?, argument: Any?) : Runnable {
    /**
     * The opcode selects which static call run() makes. Values 0 to 23 have their own branches,
     * and any other value falls through to the final branch.
     */
    @JvmField
    val opcode: Int
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?
    override fun run() {
        // Each branch casts target and argument to the types its call expects, so a mismatched
        // pair fails with a ClassCastException only when run() executes, not at construction.
        when (opcode) {
            0 -> VideoRendererEventListener.EventDispatcher.f(
                target as VideoRendererEventListener.EventDispatcher?,
                argument as VideoSize?
            )
            1 -> VideoRendererEventListener.EventDispatcher.j(
                target as VideoRendererEventListener.EventDispatcher?,
                argument as String?
            )
            2 -> VideoRendererEventListener.EventDispatcher.b(
                target as VideoRendererEventListener.EventDispatcher?,
                argument as Exception?
            )
            3 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, argument as SurfaceTexture?)
            4 -> RemovalListeners.a(
                target as RemovalListener<Any?, Any?>?,
                argument as RemovalNotification<Any?, Any?>?
            )
            5 -> ActivityScope.a(target as FragmentActivity?, argument as Runnable?)
            6 -> ActivityScope.b(target as Activity?, argument as Runnable?)
            7 -> FirestoreClient.s(target as FirestoreClient?, argument as TaskCompletionSource<Void>?)
            8 -> FirestoreClient.u(target as FirestoreClient?, argument as User?)
            // Unlike every other branch, this call takes the argument before the target.
            9 -> FirestoreClient.q(argument as List<Nothing>?, target as FirestoreClient?)
            10 -> DeviceCacheManager.a(target as DeviceCacheManager?, argument as Context?)
            11 -> WaveProgressView.invokeCallback(target as WaveProgressView?, argument as (() -> Unit)?)
            // Non-null casts here and in branch 13, so a null target or argument throws instead of
            // being passed on.
            12 -> (target as AppBarLayout).removeOnOffsetChangedListener(argument as AppBarLayout.OnOffsetChangedListener)
            13 -> {
                val fragment = target as Fragment
                val activity = argument as SettingsActivity
                // An already-added fragment is not re-attached; it only becomes current and gets
                // the toolbar title refreshed.
                if (!fragment.isAdded) {
                    try {
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        // Read before currentFragment is reassigned below, so the transition check
                        // also still sees the fragment being left.
                        val previousFragment = activity.currentFragment
                        if (previousFragment != null) {
                            transaction.i(previousFragment)
                            // The outgoing fragment is held at STARTED, while the incoming one is
                            // allowed up to RESUMED.
                            transaction.setMaxLifecycle(previousFragment, Lifecycle.State.STARTED)
                        }
                        // Going back from a subsetting to the main settings uses the closing transition
                        transaction.setTransition(
                            if (fragment is SettingsFragment && activity.currentFragment is SubsettingsFragment) 8197 else 4100
                        )
                        // A local or anonymous fragment class has no canonical name, which gives a
                        // null tag.
                        transaction.add(2131362763, fragment, fragment.javaClass.canonicalName)
                        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                        transaction.d()
                    } catch (e: Exception) {
                        // A failed transaction is only logged; currentFragment and the toolbar
                        // title are still updated below.
                        activity.logError(e)
                    }
                }
                activity.currentFragment = fragment
                activity.binding.toolbar.title = when (activity.currentFragment) {
                    is SettingsFragment -> activity.getString(2131952282)
                    is SubsettingsFragment -> when (activity.viewModel.settingsConfig.e() as SettingsConfigEnum?) {
                        // Only PLAY_OPTIONS gets a subsettings title; any other value, including
                        // null, leaves the toolbar title empty.
                        SettingsConfigEnum.PLAY_OPTIONS -> activity.getString(2131952284)
                        else -> ""
                    }
                    else -> ""
                }
            }
            14 -> AsyncTaskUtils.b(target as AsyncTaskUtils.Callback?, argument)
            15 -> Didomi.c(target as Didomi?, argument as String?)
            16 -> G2.b(target as G2?, argument as Event?)
            17 -> N8.o(target as N8?, argument as InternalVendor?)
            18 -> P8.d(target as View?, argument as a_2?)
            19 -> T6.w(target as d1?, argument as T6?)
            20 -> X7.v(target as j1?, argument as X7?)
            21 -> e8.b(target as TextView?, argument as GradientDrawable?)
            22 -> n6.u(target as a1?, argument as n6?)
            23 -> n7.s(target as View?, argument as g1?)
            else -> z7.t(target as i1?, argument as z7?)
        }
    }

    init {
        this.opcode = opCode
        this.target = target
        this.argument = argument
    }
}
