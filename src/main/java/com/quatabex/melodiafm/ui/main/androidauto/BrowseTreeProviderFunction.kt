/*
 * Function object that builds a BrowseTree from a context and music source, pairing them with a
 * fresh AppBrowseTreeConfigProvider on every call.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Context
import com.dorroria.shared.androidauto.AppBrowseTreeConfigProvider
import com.dorroria.shared.androidauto.BrowseTree
import com.devbrackets.android.exomedia.service.media.library.MusicSource

/**
 * Builds the Android auto browse tree for a music source
 */
class BrowseTreeProviderFunction : (Context, MusicSource) -> BrowseTree {
    companion object {
        /**
         * Shared instance that SetMusicServiceConnectionAction hands to DefaultBrowseTreeProvider.
         */
        val instance = BrowseTreeProviderFunction()
    }

    override fun invoke(context: Context, musicSource: MusicSource): BrowseTree =
            BrowseTree(context, musicSource, AppBrowseTreeConfigProvider())
}
