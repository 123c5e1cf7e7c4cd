/*
 * Answers checkUrl by passing the url straight to the API and returning its result as is.
 */
package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.network.OndaCeroApi

class CheckUrlRepositoryImpl(private val api: OndaCeroApi) : CheckUrlRepository {
    override fun checkUrl(url: String) = api.checkUrl(url)
}
