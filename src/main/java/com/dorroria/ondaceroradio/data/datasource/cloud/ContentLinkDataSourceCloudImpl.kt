/*
 * Forwards a content-link request to OndaCeroApi after cutting one brace-delimited segment out of
 * the url; every filter argument and the returned Single pass through unchanged.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.entity.ContentLinkDTO
import com.dorroria.ondaceroradio.data.network.OndaCeroApi

import io.reactivex.Single

class ContentLinkDataSourceCloudImpl constructor(val api:OndaCeroApi): ContentLinkDataSourceCloud {
    override fun getContentLink(url: String, contentType: Int?, order: Int?, locations: List<String?>?, isScheduled: Boolean?, idStation: String?, what: String?): Single<ContentLinkDTO> {
        var finalUrl = url

        // Removes the {...} placeholder segment from the url
        if(url.contains("{") && url.contains("}")) {
            // Only the first "{" through the first "}" go, braces included: "a/{id}/b" gives
            // indexes 2 and 5, so removeRange(2, 6) leaves "a//b".
            finalUrl = url.removeRange(url.indexOf("{"), url.indexOf("}")+1)
        }

        return api.getContentLink(finalUrl, contentType, order, locations, isScheduled, idStation, what)
    }
}
