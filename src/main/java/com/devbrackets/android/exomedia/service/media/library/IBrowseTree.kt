package com.devbrackets.android.exomedia.service.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * The Android Auto browse tree: the children of each media id, and for each id whether its
 * children changed since it was last browsed.
 */
interface IBrowseTree {

    /** The children of [mediaId], or null for an unknown id. */
    operator fun get(mediaId: String): List<MediaMetadataCompat>?

    /** Puts [children] under [parentId]. */
    fun setChildren(parentId: String, children: List<*>)

    /** The tree's media ids. */
    fun configProvider(): BrowseTreeConfigProvider

    /** Removes the node [mediaId]. */
    fun removeNode(mediaId: String)

    /** Whether the children of [mediaId] changed since it was last browsed. */
    fun hasChanged(mediaId: String): Boolean

    /** Marks whether the children of [mediaId] changed. */
    fun setChanged(mediaId: String, changed: Boolean)

    /** Rebuilds the tree from its music source before the service puts its lists in. */
    fun rebuild()
}
