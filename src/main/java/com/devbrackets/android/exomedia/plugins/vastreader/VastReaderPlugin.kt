package com.devbrackets.android.exomedia.plugins.vastreader

import com.devbrackets.android.exomedia.plugins.I3Plugin

/**
 * The VAST preroll plugin for the ad tag [adTagUrl]. Ads are plain in this build: it requests no
 * ad, so content plays at once.
 */
class VastReaderPlugin(val adTagUrl: String) : I3Plugin
