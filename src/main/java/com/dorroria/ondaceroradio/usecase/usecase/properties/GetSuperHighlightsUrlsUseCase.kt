package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.usecase.entity.SuperHighlightBO
import io.reactivex.Single

/**
 * UseCase to get the super highlights behind a url.
 */
interface GetSuperHighlightsUrlsUseCase {
    fun getSuperHighlightsUrls(url: String): Single<List<SuperHighlightBO>>
}
