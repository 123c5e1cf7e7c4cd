package com.devbrackets.android.exomedia.exomediademo.utils

import com.devbrackets.android.exomedia.plugins.launch.LaunchData
import com.devbrackets.android.exomedia.plugins.launch.LaunchPlugin
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin

/**
 * The plugin data of the item playing: [f] the Adobe Launch data, [l] the Comscore labels, [n]
 * the VAST ad tag, and the plugins made from them, [o] and [p]. [q] holds the one in use.
 */
class PluginsConfig(
    var f: LaunchData?,
    var l: HashMap<String, String>?,
    var n: String?
) {
    var o: LaunchPlugin? = null
    var p: VastReaderPlugin? = null

    companion object {
        var q: PluginsConfig? = null
    }
}
