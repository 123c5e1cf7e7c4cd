/*
 * Loads a standalone ad into the given view. It uses the view's declared sizes, the live content
 * URL, the station name from the fragment's signal state and the current IMA page type.
 */
package com.quatabex.melodiafm.ui.player.live

import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.extension.loadAdRequest
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum

class AdLoadRunnable(private val adView: AdManagerAdView, private val fragment: LiveFullPlayerFragment) : Runnable {

    override fun run() {
        adView.apply {
            // Nothing loads when adSizes is null. The page type falls back to OTHER_PAGE when none
            // is published.
            adSizes?.let {
                // The station name is null while the signal state holds no station.
                loadAdRequest(
                    type = AdTypeEnum.STANDALONE,
                    sizes = it,
                    contentURL = "https://www.station.example/directo/",
                    stationName = fragment.signalPresenter.signalState.value?.name,
                    pageType = fragment.audioServiceManager.imaPageType.value?.value ?: ImaPageTypesEnum.OTHER_PAGE.value
                )
            }
        }
    }
}
