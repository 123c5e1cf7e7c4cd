package com.devbrackets.android.exomedia.plugins.vastreader

import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

/**
 * The VAST preroll plugin for the ad tag [adTagUrl]. Ads are plain in this build: it requests no
 * ad, so content plays at once.
 */
class VastReaderPlugin(val adTagUrl: String) : I3Plugin {

    /** Holds the view whose ad state an ads response resets. */
    class ViewHolder(@JvmField val a: EMVideoView?)

    /** [c]: report the content progress from the start. */
    class ReaderData(@JvmField val c: Boolean)

    @JvmField val a: ImaSdkFactory = ImaSdkFactory.getInstance()
    @JvmField var c: AdsLoader? = null
    /** The content position, in milliseconds, given to the ad request. */
    @JvmField var e: Long = 0L
    @JvmField var f: EMVideoView? = null
    @JvmField var g: ReaderData? = null
    @JvmField var i: AdsRequest? = null
    @JvmField var t: ViewHolder? = null

    /** No ad comes: the content plays. */
    fun b() {
        f?.start()
    }
}
