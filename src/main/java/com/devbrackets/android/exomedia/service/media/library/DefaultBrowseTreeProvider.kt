package com.devbrackets.android.exomedia.service.media.library

import android.content.Context

/**
 * A browse tree provider that makes the tree with [factory].
 */
class DefaultBrowseTreeProvider(
    private val factory: (Context, MusicSource) -> IBrowseTree
) : BrowseTreeProvider {

    override fun createBrowseTree(context: Context, musicSource: MusicSource): IBrowseTree = factory(context, musicSource)
}
