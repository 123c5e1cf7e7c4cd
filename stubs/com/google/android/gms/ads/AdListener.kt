/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds.kt).
 */
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdLoaded() {}
}
