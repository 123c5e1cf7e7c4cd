/*
 * Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): the request keeps nothing, no ad is served.
 */
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder {
        fun setContentUrl(contentUrl: String) = this
        fun addCustomTargeting(key: String, value: String) = this
        fun setPublisherProvidedId(publisherProvidedId: String) = this
        fun build() = AdManagerAdRequest()
    }
}
