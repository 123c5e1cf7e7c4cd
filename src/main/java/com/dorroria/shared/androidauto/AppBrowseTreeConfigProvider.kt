package com.dorroria.shared.androidauto

import com.devbrackets.android.exomedia.service.media.library.BrowseTreeConfigProvider

/**
 * The media ids of Melodia FM's Android Auto browse tree: the browse root lists two tabs, the
 * front page (live signal and highlights) and the on-demand programmes.
 */
class AppBrowseTreeConfigProvider : BrowseTreeConfigProvider {

    val portadaRoot = PORTADA_ROOT
    val alacartaRoot = ALACARTA_ROOT
    val ON_AIR_MEDIAID = PORTADA_ROOT
    val ON_DEMAND_MEDIAID = ALACARTA_ROOT
    /** Sent to the service under ALLOWED_ROOTS, which takes them out of the tree: the roots this app leaves out. */
    val FIRST_ALLOWED_ROOT = RECENT_ROOT
    val SECOND_ALLOWED_ROOT = FAVOURITES_ROOT

    /** The id a media browser subscribes to for the whole tree: the browse root. */
    val parentId = BROWSE_ROOT

    override fun onAirRoot() = PORTADA_ROOT

    override fun stationsRoot() = STATIONS_ROOT

    override fun onDemandRoot() = ALACARTA_ROOT

    override fun recentRoot() = RECENT_ROOT

    override fun favouritesRoot() = FAVOURITES_ROOT

    override fun titleMediaId() = TITLE_MEDIA_ID

    override fun tabRoots() = listOf(PORTADA_ROOT, ALACARTA_ROOT)

    override fun browseRoot() = BROWSE_ROOT

    companion object {
        private const val BROWSE_ROOT = "/melodiafm/"
        private const val PORTADA_ROOT = "portada"
        private const val ALACARTA_ROOT = "alacarta"
        private const val STATIONS_ROOT = "emisoras"
        private const val RECENT_ROOT = "recientes"
        private const val FAVOURITES_ROOT = "favoritos"
        private const val TITLE_MEDIA_ID = "titulo"

        /** Ids whose browsing loads nothing: the root itself and the title item. */
        val IgnoredMediaIds = setOf(BROWSE_ROOT, TITLE_MEDIA_ID)

        /** The titles of the tabs under the browse root. */
        val TabTitles = mapOf(PORTADA_ROOT to "Portada", ALACARTA_ROOT to "A la carta")
    }
}
