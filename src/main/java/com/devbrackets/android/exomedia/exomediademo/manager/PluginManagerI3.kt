package com.devbrackets.android.exomedia.exomediademo.manager

import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.devbrackets.android.exomedia.plugins.launch.LaunchPlugin
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin
import com.devbrackets.android.exomedia.ui.widget.EMVideoView

/**
 * Puts the plugins of [PluginsConfig.q] on a player and takes them off again.
 */
object PluginManagerI3 {

    private val active = ArrayList<I3Plugin>()

    /** Adds to [view] a Launch plugin when there is Launch data and a VAST plugin when there is an ad tag. */
    fun a(view: EMVideoView) {
        val config = PluginsConfig.q ?: return
        config.f?.let { data -> config.o = LaunchPlugin(data).also { add(view, it) } }
        config.n?.let { tag -> config.p = VastReaderPlugin(tag).also { add(view, it) } }
    }

    private fun add(view: EMVideoView, plugin: I3Plugin) {
        view.pluginList.add(plugin)
        active.add(plugin)
        plugin.onVideoViewInit(view)
    }

    /** Releases the plugins added so far. */
    fun b() {
        active.forEach { it.onRelease() }
        active.clear()
    }
}
