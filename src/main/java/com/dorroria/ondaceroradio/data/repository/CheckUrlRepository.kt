package com.dorroria.ondaceroradio.data.repository

import com.dorroria.ondaceroradio.data.entity.CheckUrlDTO
import io.reactivex.Single

interface CheckUrlRepository {
    /**
     * The contents that the url path resolves to, empty when none.
     */
    fun checkUrl(url: String): Single<List<CheckUrlDTO>>
}
