package com.devbrackets.android.exomedia.exomediademo.manager

import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.devbrackets.android.exomedia.plugins.launch.LaunchPlugin
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin
import com.devbrackets.android.exomedia.ui.widget.EMVideoView

/**
 * Puts the plugins of [PluginsConfig.current] on a player and takes them off again.
 */
object PluginManagerI3 {

    private val active = ArrayList<I3Plugin>()

    /** Adds to [view] a Launch plugin when there is Launch data and a VAST plugin when there is an ad tag. */
    fun addPlugins(view: EMVideoView) {
        val config = PluginsConfig.current ?: return
        config.launchData?.let { data -> config.launchPlugin = LaunchPlugin(data).also { add(view, it) } }
        config.vastTagUrl?.let { tag -> config.vastReaderPlugin = VastReaderPlugin(tag).also { add(view, it) } }
    }

    private fun add(view: EMVideoView, plugin: I3Plugin) {
        view.pluginList.add(plugin)
        active.add(plugin)
        plugin.onVideoViewInit(view)
    }

    /** Releases the plugins added so far. */
    fun releasePlugins() {
        active.forEach { it.onRelease() }
        active.clear()
    }
}
