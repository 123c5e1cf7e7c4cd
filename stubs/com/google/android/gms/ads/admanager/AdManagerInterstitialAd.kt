/*
 * Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): a load ends, on the main thread, in the
 * callback's no-fill failure, so no interstitial ever exists.
 */
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class AdManagerInterstitialAd {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")) }
        }
    }
}
