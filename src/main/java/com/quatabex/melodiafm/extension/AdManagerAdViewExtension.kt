/*
 * Extensions for Ad Manager banner views that build a targeted ad request, size or collapse the
 * view, and tear it down. loadAdRequest sets the view's ad listener before loading, so the load
 * result drives applyAdVisibility. A failure collapses the view to zero height. A successful load
 * expands it and then runs the optional completion. destroyAdView is the teardown counterpart and
 * detaches the view from its parent first.
 */
package com.quatabex.melodiafm.extension

import android.view.ViewGroup
import com.dorroria.ondaceroradio.data.extension.logExceptionMessage
import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.dorroria.shared.extension.toSerializableString
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.customview.advertising.AdTypeEnum
import timber.log.Timber

/**
 * The view's layout params must be MarginLayoutParams, or the cast throws. Reassigning
 * layoutParams after editing them makes the view apply the change and lay out again.
 */
fun AdManagerAdView.applyAdVisibility(show: Boolean, type: AdTypeEnum, callback: (() -> Unit)?) {
    if (show) {
        when (type) {
            // These three types sit flush with no margin, while every other type gets the margar
            // dimension above and below.
            AdTypeEnum.STANDALONE, AdTypeEnum.FLOOR_AD, AdTypeEnum.HOME_HEADER -> {
                with(layoutParams as ViewGroup.MarginLayoutParams) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setMargins(0, 0, 0, 0)
                    layoutParams = this
                }
            }

            else -> {
                val margar = context.resources.getDimensionPixelSize(R.dimen.margar)
                with(layoutParams as ViewGroup.MarginLayoutParams) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setMargins(0, margar, 0, margar)
                    layoutParams = this
                }
            }
        }
        // The callback runs only when the ad is shown, never on the hide path.
        callback?.invoke()
    } else {
        // Hiding keeps the view in the hierarchy but collapses it to zero height with no margins.
        with(layoutParams as ViewGroup.MarginLayoutParams) {
            setMargins(0, 0, 0, 0)
            height = 0
            layoutParams = this
        }
    }
}

/**
 * Detaches the view from any parent and clears its tag before destroying it, so no layout keeps a
 * reference to it.
 */
fun AdManagerAdView.destroyAdView() {
    (parent as? ViewGroup)?.removeView(this)
    tag = null
    destroy()
}

fun AdManagerAdView.loadAdRequest(
    type: AdTypeEnum,
    sizes: Array<AdSize>,
    contentURL: String?,
    adPosition: Int = 1,
    stationName: String?,
    pageType: String = ImaPageTypesEnum.OTHER_PAGE.value,
    completion: (() -> Unit)? = null
) {
    Timber.d("loadAdRequest called with:\nType: $type\nSizes: ${sizes.joinToString()}\nStation Name: ${stationName ?: "null"}\nContent URL: ${contentURL ?: "null"}\nAd Position: $adPosition\nPage Type: $pageType\nCompletion Callback: ${if (completion != null) "Provided" else "null"}")
    with(AdManagerAdRequest.Builder()) {
        // Set ad sizes
        this@loadAdRequest.setAdSizes(*sizes)
        // A floor ad always gets the fixed "floor_ad" position. Other types combine a size prefix
        // with adPosition, so MEDIUM_RECTANGLE among the sizes and adPosition 2 gives "roba2", and
        // without it gives "middle2".
        val position = when (type) {
            AdTypeEnum.FLOOR_AD -> "floor_ad"
            else -> {
                val scale = if (sizes.contains(AdSize.MEDIUM_RECTANGLE)) "roba" else "middle"
                scale + adPosition
            }
        }
        // Set position and content url
        addCustomTargeting("pos", position)
        // A null or blank contentURL falls back to the fixed URL, so every request carries a
        // content URL.
        setContentUrl(if (!contentURL.isNullOrBlank()) contentURL else "https://www.station.example")

        // Set station name
        stationName?.let {
            // Spaces become underscores before conversion, so "Radio Uno" starts as "Radio_Uno". A
            // null station name adds no "emisora" key.
            addCustomTargeting("emisora", it.replace(" ", "_").toSerializableString())
        }
        addCustomTargeting("plcmt", "1")
        // Set PPID only if consent was given and we have it
        if (ConsentMgr.isConsent == true) ConsentMgr.publisherProvidedId?.let { setPublisherProvidedId(it) }

        // Set pageType
        addCustomTargeting("tipo_pagina", pageType)
        // The listener is set before loadAd, so neither callback can be missed. It captures type
        // and completion from this call.
        this@loadAdRequest.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // A no-fill result is expected and goes unlogged, but it still collapses the view
                // below.
                if (error.code != AdRequest.ERROR_CODE_NO_FILL)
                    this.logExceptionMessage(Exception(), "Ads failed to load, errorCode = ${error.code}")
                try {
                    this@loadAdRequest.applyAdVisibility(false, type, null)
                } catch (ex: Exception) {
                    // Any exception while collapsing, such as the layout params cast failing, is
                    // swallowed, and the view stays as it was.
                    return
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                this@loadAdRequest.applyAdVisibility(true, type, completion)
            }
        }
        this@loadAdRequest.loadAd(build())
    }
}
