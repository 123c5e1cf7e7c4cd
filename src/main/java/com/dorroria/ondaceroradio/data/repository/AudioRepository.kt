/*
 * Loads one playlist item from a url and an optional site id, or a page of items from a link with
 * an optional offset and limit.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import com.dorroria.ondaceroradio.data.entity.PlaylistPageDTO
import io.reactivex.Single

interface AudioRepository {
    fun getAudioFromUrl(url: String, siteId: String?): Single<PlaylistItemDTO>
    fun getAudiosFromLink(url: String, offset: Int?, limit: Int?): Single<PlaylistPageDTO>
}
