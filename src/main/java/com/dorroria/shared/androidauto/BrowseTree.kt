package com.dorroria.shared.androidauto

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import com.devbrackets.android.exomedia.service.media.library.BrowseTreeConfigProvider
import com.devbrackets.android.exomedia.service.media.library.IBrowseTree
import com.devbrackets.android.exomedia.service.media.library.MusicSource

/**
 * The Android Auto browse tree: the root lists one browsable item per tab of [config]; the front
 * page tab starts with the items of [musicSource]; the service puts its lists under their roots.
 */
class BrowseTree(
    private val context: Context,
    private val musicSource: MusicSource,
    private val config: BrowseTreeConfigProvider
) : IBrowseTree {

    private val children = mutableMapOf<String, List<MediaMetadataCompat>>()
    private val changed = mutableMapOf<String, Boolean>()

    init {
        rebuild()
    }

    override fun get(mediaId: String): List<MediaMetadataCompat>? = children[mediaId]

    override fun setChildren(parentId: String, children: List<*>) {
        this.children[parentId] = children.filterIsInstance<MediaMetadataCompat>()
    }

    override fun configProvider(): BrowseTreeConfigProvider = config

    override fun removeNode(mediaId: String) {
        children.remove(mediaId)
        children[config.browseRoot()] = children[config.browseRoot()].orEmpty().filter { it.description.mediaId != mediaId }
    }

    override fun hasChanged(mediaId: String): Boolean = changed[mediaId] ?: false

    override fun setChanged(mediaId: String, changed: Boolean) {
        this.changed[mediaId] = changed
    }

    override fun rebuild() {
        children.clear()
        children[config.browseRoot()] = config.tabRoots().map { tab ->
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, tab)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, AppBrowseTreeConfigProvider.TabTitles[tab] ?: tab)
                .putLong(METADATA_KEY_FLAGS, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE.toLong())
                .build()
        }
        children[config.onAirRoot()] = musicSource.toList()
    }

    private companion object {
        /** The key under which the service reads an item's browsable or playable flag. */
        const val METADATA_KEY_FLAGS = "com.atresmedia.media.METADATA_KEY_FLAGS"
    }
}
