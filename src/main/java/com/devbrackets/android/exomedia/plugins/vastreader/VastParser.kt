package com.devbrackets.android.exomedia.plugins.vastreader

import java.io.InputStream

/**
 * Reads the VAST answer of an ad tag and hands it to [listener] as the ads response.
 */
class VastParser(@JvmField val listener: Listener) {

    /** Takes the ads response that the parser gives. */
    fun interface Listener {
        fun onAdsResponse(adsResponse: String)
    }

    /** Reads [input] to its end as text. */
    fun parse(input: InputStream) {
        listener.onAdsResponse(adsResponse(input.bufferedReader().use { it.readText() }))
    }

    companion object {
        /** The ads response of [vast]: empty, asking for no ad, when there is none. */
        @JvmStatic
        fun adsResponse(vast: String?): String = vast.orEmpty()
    }
}
