/*
 * Stand-in for the IMA SDK (see player/VideoProgressUpdate.kt). Ads are plain: a request loads no ad.
 */
package com.google.ads.interactivemedia.v3.api

interface AdsLoader {
    fun requestAds(request: AdsRequest)
}
