/*
 * Stand-in for the Google Mobile Ads SDK, which the registry does not serve. Ads are plain: no ad ever
 * loads, every request ends in a no-fill failure.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {}
    @JvmStatic fun initialize(context: Context) {}
    @JvmStatic fun setAppVolume(volume: Float) {}
    @JvmStatic fun setAppMuted(muted: Boolean) {}
}
