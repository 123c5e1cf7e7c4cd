/*
 * Fetches one page of audios behind a link from the audio repository and maps it into a paginated
 * list of business audios.
 */
package com.dorroria.ondaceroradio.usecase.usecase.audio

import com.dorroria.ondaceroradio.data.repository.AudioRepository
import com.dorroria.ondaceroradio.usecase.entity.BaseAudioBO
import com.dorroria.ondaceroradio.usecase.entity.PaginatedListBO
import com.dorroria.ondaceroradio.usecase.mapper.AudioMapper
import io.reactivex.Single

class GetAudiosFromLinkUseCaseImpl(
    private val audioRepository: AudioRepository,
    private val audioMapper: AudioMapper
) : GetAudiosFromLinkUseCase {

    /**
     * The same offset and limit go both to the repository request and to toPaginatedList;
     * repository errors reach the subscriber unmapped.
     */
    override fun invoke(url: String, offset: Int?, limit: Int?): Single<PaginatedListBO<BaseAudioBO>> =
        audioRepository.getAudiosFromLink(url, offset, limit).map { audioMapper.toPaginatedList(it, offset, limit) }
}
