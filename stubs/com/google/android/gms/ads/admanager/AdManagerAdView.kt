/*
 * Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): an empty view whose every load ends, on the
 * main thread, in the listener's no-fill failure.
 */
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var sizes: Array<AdSize>? = null
    val adSizes: Array<AdSize>? get() = sizes
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun setAdSizes(vararg adSizes: AdSize) {
        sizes = arrayOf(*adSizes)
    }

    fun loadAd(request: AdManagerAdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")) }
    }

    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
