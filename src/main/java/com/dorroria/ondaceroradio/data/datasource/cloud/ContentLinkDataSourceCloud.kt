package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.ContentLinkDTO
import io.reactivex.Single

interface ContentLinkDataSourceCloud {
    /**
     * Every argument but url is optional and is sent only when not null.
     */
    fun getContentLink(url: String, contentType: Int?, order: Int?, locations: List<String?>?, isScheduled: Boolean?, idStation: String?, what: String?): Single<ContentLinkDTO>
}
