package com.dorroria.ondaceroradio.usecase.usecase.audio

import com.dorroria.ondaceroradio.usecase.entity.BaseAudioBO
import com.dorroria.ondaceroradio.usecase.entity.PaginatedListBO
import io.reactivex.Single

/**
 * UseCase to get one page of the audios behind a content link.
 */
interface GetAudiosFromLinkUseCase {
    /**
     * A null offset or limit leaves paging to the server.
     */
    operator fun invoke(url: String, offset: Int?, limit: Int?): Single<PaginatedListBO<BaseAudioBO>>
}
