package com.devbrackets.android.exomedia.plugins.vastreader

import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

/**
 * The VAST preroll plugin for the ad tag [adTagUrl]. It requests no ad, so content plays at
 * once.
 */
class VastReaderPlugin(val adTagUrl: String) : I3Plugin {

    /** Holds the view whose ad state an ads response resets. */
    class ViewHolder(@JvmField val view: EMVideoView?)

    /** [progressFromStart]: report the content progress from the start. */
    class ReaderData(@JvmField val progressFromStart: Boolean)

    @JvmField val imaSdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()
    @JvmField var adsLoader: AdsLoader? = null
    /** The content position, in milliseconds, given to the ad request. */
    @JvmField var contentPositionMs: Long = 0L
    @JvmField var videoView: EMVideoView? = null
    @JvmField var readerData: ReaderData? = null
    @JvmField var adsRequest: AdsRequest? = null
    @JvmField var viewHolder: ViewHolder? = null

    /** No ad comes: the content plays. */
    fun playContent() {
        videoView?.start()
    }
}
