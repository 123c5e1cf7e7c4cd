/*
 * Maps stored playlist rows to DTOs; implementers supply only toDto, and the list form reuses it.
 */
package com.dorroria.ondaceroradio.data.mapper

import com.dorroria.ondaceroradio.data.db.playlistitems.PlaylistItemDAO
import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO

interface PlaylistItemMapper {
    /**
     * toPlaylistItemDTOs calls this once per item, keeping order and size.
     */
    fun toDto(input: PlaylistItemDAO): PlaylistItemDTO

    /**
     * Maps every stored item in order.
     */
    fun toPlaylistItemDTOs(input: List<PlaylistItemDAO>): List<PlaylistItemDTO> = input.map(::toDto)
}
