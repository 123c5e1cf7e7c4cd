/*
 * Stand-in for the IMA SDK (see player/VideoProgressUpdate.kt): makes ad requests.
 */
package com.google.ads.interactivemedia.v3.api

class ImaSdkFactory private constructor() {

    fun createAdsRequest(): AdsRequest = AdsRequest()

    companion object {
        private val instance = ImaSdkFactory()

        @JvmStatic
        fun getInstance(): ImaSdkFactory = instance
    }
}
