package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.OndaCeroApi

class AudioDataSourceCloudImpl(private val api: OndaCeroApi) : AudioDataSourceCloud {
    override fun getAudioFromUrl(url: String, siteId: String?) = api.getAudio(url, siteId)
}
