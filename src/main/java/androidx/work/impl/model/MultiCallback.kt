package androidx.work.impl.model

import android.util.Log


import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Identity
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.devbrackets.android.exomedia.plugins.freewheel.FreewheelReportAdListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.Consumer

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe


/**
 * One class serves many single-method callbacks. The constructor value kind picks the branch in the
 * methods that switch on it, so an instance should only be used through the interface that matches
 * its kind.
 */
class MultiCallback(@JvmField val kind: Int) : GlideExecutor.UncaughtThrowableStrategy, AdobeCallback<Any>, SingleOnSubscribe<Any>, FreewheelReportAdListener, Consumer<Any> {
    /**
     * Each call builds a new map. Only ns_st_cl varies, carrying the duration in decimal, so a
     * duration of 30 gives "30".
     */
    override fun comscoreAdMetadata(duration:Int): HashMap<String,String> {
        Log.i("com.devbrackets.android.exomedia.service.AudioServiceBinder", "onAdStarted send ad metadata comscore with duration = $duration")
        // Comscore ad metadata; fields without a value are sent as "*null"
        val map = HashMap<String,String>()
        map["c2"] = "YOUR_COMSCORE_C2_ID"
        map["ns_st_ti"] = "*null"
        map["ns_st_ia"] = "*null"
        map["ns_st_ce"] = "*null"
        map["ns_st_ddt"] = "*null"
        map["ns_st_ge"] = "*null"
        map["ns_st_stc"] = "*null"
        map["ns_st_tdt"] = "*null"
        map["ns_st_tm"] = "*null"
        map["ns_st_ci"] = "0"
        map["ns_st_ty"] = "*null"
        map["fp_offset"] = "*null"
        map["ns_st_cl"] = duration.toString()
        return map
    }

    override fun handle(t: Throwable ) {
        // Uncaught throwables are ignored
    }

    override fun call(value: Any?) {
        // The cast is to a non-null String, so both null and any non-String value throw
        // ClassCastException.
        ConsentMgr.adobeCallbackValue = value as String
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        Identity.getExperienceCloudId(androidx.core.view.inputmethod.DelegatingCallback(emitter, 2) as AdobeCallback<String>)
    }

    override fun accept(dispatcher: Any) {
        // Only 7 and 8 are named cases. Any other value, not just one, reports keys loaded.
        when (kind) {
            7 -> (dispatcher as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
            8 -> (dispatcher as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
            else -> (dispatcher as DrmSessionEventListener.EventDispatcher).drmKeysLoaded()
        }
    }
}
