package com.devbrackets.android.exomedia.service.media.library

/**
 * The media ids of an app's browse tree.
 */
interface BrowseTreeConfigProvider {
    /** Root of the live and front-page items. */
    fun a(): String

    /** Root of the stations. */
    fun b(): String

    /** Root of the on-demand items. */
    fun c(): String

    /** Root of the recent items. */
    fun d(): String

    /** Root of the favourites. */
    fun e(): String

    /** Media id of the title item, which is not playable. */
    fun f(): String

    /** The tab roots under the browse root. */
    fun g(): List<String>

    /** The browse root. */
    fun h(): String
}
