package com.dorroria.shared.metrics.launch

import io.didomi.sdk.Didomi

/**
 * Reads from the consent platform whether Adobe's analytics may run: every purpose and the Adobe
 * vendor must be enabled.
 */
class AdobeConsentUtils {

    fun getAdobeConsent(didomi: Didomi?): Boolean = didomi?.let(::isConsentGiven) ?: false

    /** The consent after the user changed it in the consent preferences. */
    fun getAdobeConsentFromCMP(didomi: Didomi?): Boolean = getAdobeConsent(didomi).also { ConsentMgr.consentGiven = it }

    companion object {
        private const val ADOBE_VENDOR = "adobe"

        fun isConsentGiven(didomi: Didomi): Boolean = didomi.currentUserStatus.let { status ->
            status.vendors[ADOBE_VENDOR]?.enabled == true && status.purposes.values.all { it.enabled }
        }
    }
}
