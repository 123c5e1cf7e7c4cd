/*
 * Stand-in for the IMA SDK (see player/VideoProgressUpdate.kt): an ad request holds what it is given.
 */
package com.google.ads.interactivemedia.v3.api

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider

class AdsRequest {
    var adsResponse: String? = null
        private set
    var contentProgressProvider: ContentProgressProvider? = null
        private set

    fun setAdsResponse(response: String) {
        adsResponse = response
    }

    fun setContentProgressProvider(provider: ContentProgressProvider) {
        contentProgressProvider = provider
    }
}
