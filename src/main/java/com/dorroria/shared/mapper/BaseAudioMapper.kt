/*
 * Converts a use-case audio into its view object field by field, handing each of its links to the
 * injected link mapper in order.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.BaseAudioBO
import com.dorroria.shared.entity.BaseAudioVO

internal interface BaseAudioMapper {
    fun toBaseAudioVO(input: BaseAudioBO): BaseAudioVO
}

internal class BaseAudioMapperImpl(private val linkMapper: LinkMapper) : BaseAudioMapper {
    /**
     * A date without 'T' is kept whole, and a null date stays null.
     */
    override fun toBaseAudioVO(input: BaseAudioBO): BaseAudioVO = BaseAudioVO(
        audioId = input.audioId,
        name = input.name,
        description = input.description,
        duration = input.duration,
        // The lists show the day it was published, without the time.
        date = input.date?.substringBefore('T'),
        links = input.links.map(linkMapper::toLinkVO),
        programId = input.programId
    )
}
