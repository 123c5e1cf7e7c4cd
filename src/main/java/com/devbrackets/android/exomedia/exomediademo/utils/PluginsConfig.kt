package com.devbrackets.android.exomedia.exomediademo.utils

import com.devbrackets.android.exomedia.plugins.launch.LaunchData
import com.devbrackets.android.exomedia.plugins.launch.LaunchPlugin
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin

/**
 * The plugin data of the item playing: [launchData] the Adobe Launch data, [comscoreLabels] the
 * Comscore labels, [vastTagUrl] the VAST ad tag, and the plugins made from them, [launchPlugin] and
 * [vastReaderPlugin]. [current] holds the one in use.
 */
class PluginsConfig(
    var launchData: LaunchData?,
    var comscoreLabels: HashMap<String, String>?,
    var vastTagUrl: String?
) {
    var launchPlugin: LaunchPlugin? = null
    var vastReaderPlugin: VastReaderPlugin? = null

    companion object {
        var current: PluginsConfig? = null
    }
}
