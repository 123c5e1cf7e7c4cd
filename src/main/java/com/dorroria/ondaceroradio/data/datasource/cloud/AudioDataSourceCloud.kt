package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.PlaylistItemDTO
import io.reactivex.Single

interface AudioDataSourceCloud {
    fun getAudioFromUrl(url: String, siteId: String?): Single<PlaylistItemDTO>
}
