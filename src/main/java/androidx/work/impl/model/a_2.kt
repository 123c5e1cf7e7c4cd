package androidx.work.impl.model

import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.arch.core.util.Function

import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Identity
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.devbrackets.android.exomedia.plugins.freewheel.FreewheelReportAdListener
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.i
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.amr.AmrExtractor
import com.google.android.exoplayer2.extractor.b
import com.google.android.exoplayer2.extractor.flac.FlacExtractor
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.extractor.ts.PsExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.lang.reflect.Constructor

/**
 * One class serves many single-method callbacks. The constructor value a picks the branch in the
 * methods that switch on it, so an instance should only be used through the interface that matches
 * its a.
 */
class a_2(@JvmField val a: Int) : Function<Any?,Any?>, GlideExecutor.UncaughtThrowableStrategy, AdobeCallback<Any>, SingleOnSubscribe<Any>, FreewheelReportAdListener, ListenerSet.IterationFinishedEvent<Any>, Bundleable.Creator<Bundleable>, Consumer<Any>, DrmSessionManager.DrmSessionReference, ListenerSet.Event<Any>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, Id3Decoder.FramePredicate {
    override fun apply(p0: Any?): Any? {
        // A null list maps to null, not to an empty list. Element order is kept, and each element
        // is cast when it is used.
        return (p0 as List<WorkSpec.WorkInfoPojo>?)?.map { it.a() }
    }

    /**
     * Each call builds a new map. Only ns_st_cl varies, carrying the duration in decimal, so a
     * duration of 30 gives "30".
     */
    override fun a(duration:Int): HashMap<String,String> {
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

    override fun call(p0: Any?) {
        // The cast is to a non-null String, so both null and any non-String value throw
        // ClassCastException.
        ConsentMgr.adobeCallbackValue = p0 as String
    }

    override fun subscribe(p0: SingleEmitter<Any>) {
        Identity.getExperienceCloudId(androidx.core.view.inputmethod.b(p0, 2))
    }

    /**
     * The argument must be a Player.Listener or the cast throws.
     */
    override fun invoke(p0: Any) {
        (p0 as Player.Listener).onSeekProcessed()
    }

    override fun invoke(p0: Any, p1: FlagSet) {
        DefaultAnalyticsCollector.g(p0 as AnalyticsListener, p1)
    }

    override fun fromBundle(p0: Bundle?): Bundleable {
        // Only a == 6 reads AudioAttributes. Every other value falls through to the ad loader
        // state.
        return if(a == 6) AudioAttributes.a(p0) else ImaServerSideAdInsertionMediaSource.AdsLoader.State.a(p0)
    }

    override fun accept(p0: Any) {
        // Only 7 and 8 are named cases. Any other value, not just one, reports keys loaded.
        when (a) {
            7 -> (p0 as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
            8 -> (p0 as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
            else -> (p0 as DrmSessionEventListener.EventDispatcher).drmKeysLoaded()
        }
    }

    override fun release() {
        i.a()
    }

    override fun createExtractors(): Array<Extractor> {
        // Values 16 to 28 pick one factory each, except 22. The value 22 and any unlisted value
        // fall through to PsExtractor.
        val x = when (a) {
            16 -> b.b()
            17 -> AmrExtractor.a()
            18 -> FlacExtractor.a()
            19 -> FlvExtractor.a()
            20 -> MatroskaExtractor.a()
            21 -> Mp3Extractor.a()
            23 -> FragmentedMp4Extractor.a()
            24 -> Mp4Extractor.b()
            25 -> OggExtractor.a()
            26 -> Ac3Extractor.a()
            27 -> Ac4Extractor.a()
            28 -> AdtsExtractor.a()
            else -> PsExtractor.a()
        }
        return x
    }

    override fun createExtractors(p0:Uri, p1:Map<String, List<String>>): Array<Extractor> {
        // The Uri and response headers go to b.a together with this instance.
        return b.a(this, p0, p1)
    }

    override fun getConstructor(): Constructor<out Extractor>? {
        // Only a == 14 takes the first lookup. The result is nullable and is passed on without a
        // check.
        return if(a == 14) {
            DefaultExtractorsFactory.a()
        } else {
            DefaultExtractorsFactory.b()
        }
    }

    override fun evaluate(frame1: Int, frame2: Int, frame3: Int, frame4: Int, frame5: Int): Boolean {
        // The five frame ids are forwarded unchanged and in the same order.
        return Mp3Extractor.b(frame1, frame2, frame3, frame4, frame5)
    }
}
