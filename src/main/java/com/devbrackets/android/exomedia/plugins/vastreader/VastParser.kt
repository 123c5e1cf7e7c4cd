package com.devbrackets.android.exomedia.plugins.vastreader

import java.io.InputStream

/**
 * Reads the VAST answer of an ad tag and hands it to [b] as the ads response.
 */
class VastParser(@JvmField val b: Listener) {

    /** Takes the ads response that the parser gives. */
    fun interface Listener {
        fun P(adsResponse: String)
    }

    /** Reads [input] to its end as text. */
    fun a(input: InputStream) {
        b.P(VastParser.b(input.bufferedReader().use { it.readText() }))
    }

    companion object {
        /** The ads response of [vast]: empty, asking for no ad, when there is none. */
        @JvmStatic
        fun b(vast: String?): String = vast.orEmpty()
    }
}
