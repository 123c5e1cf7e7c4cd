package com.dorroria.shared.metrics.launch

/**
 * The consent the user gave, as the metrics and the ad requests read it.
 */
object ConsentMgr {
    /** Whether the user accepted analytics; null until the consent notice was answered. */
    var consent: Boolean? = null
    var consentGiven: Boolean = false
    var cloudId: String? = null

    /** The Experience Cloud id Adobe's Identity hands back. */
    var adobeCallbackValue: String? = null

    val consentAccepted: Boolean? get() = consent
    val isConsent: Boolean? get() = consent
    val importantAnalyticsAllowed: Boolean get() = consent == true

    /** The publisher-provided id of the ad requests: the user's Experience Cloud id. */
    val ppid: String? get() = adobeCallbackValue ?: cloudId
    val publisherProvidedId: String? get() = ppid
}
