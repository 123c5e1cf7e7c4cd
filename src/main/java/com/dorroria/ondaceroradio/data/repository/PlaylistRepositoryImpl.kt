package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.datasource.local.PlaylistDataSourceLocal
import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import com.dorroria.ondaceroradio.data.mapper.PlaylistItemMapper
import io.reactivex.Maybe

/**
 * Playlist repository implementation.
 *
 * @param playlistDataSourceLocal The PlaylistDataSourceLocal implementation to call the data source methods.
 * @param playlistItemMapper [PlaylistItemMapper] that maps the stored playlist items
 */
class PlaylistRepositoryImpl(
    private val playlistDataSourceLocal: PlaylistDataSourceLocal,
    private val playlistItemMapper: PlaylistItemMapper
) : PlaylistRepository {

    /**
     * Invoked to get a Maybe instance which will in its subscription get all playlist related to
     * the given username
     */
    override fun getPlaylistItems(userName: String): Maybe<List<PlaylistItemDTO>> {
        // If the local source completes empty, the mapper is never called and the result completes
        // empty too; errors pass through without mapping.
        return playlistDataSourceLocal.getPlaylistItems(userName)
            .map { playlistItemMapper.toPlaylistItemDTOs(it) }
    }
}
