/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds.kt).
 */
package com.google.android.gms.ads

open class AdRequest {
    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
