package com.devbrackets.android.exomedia.service.media.library

/**
 * The media ids of an app's browse tree.
 */
interface BrowseTreeConfigProvider {
    /** Root of the live and front-page items. */
    fun onAirRoot(): String

    /** Root of the stations. */
    fun stationsRoot(): String

    /** Root of the on-demand items. */
    fun onDemandRoot(): String

    /** Root of the recent items. */
    fun recentRoot(): String

    /** Root of the favourites. */
    fun favouritesRoot(): String

    /** Media id of the title item, which is not playable. */
    fun titleMediaId(): String

    /** The tab roots under the browse root. */
    fun tabRoots(): List<String>

    /** The browse root. */
    fun browseRoot(): String
}
