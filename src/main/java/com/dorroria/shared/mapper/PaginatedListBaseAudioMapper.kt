/*
 * Maps each audio of a page through the injected base audio mapper, keeping their order; the
 * pagination itself is read separately by PaginationMapper.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.BaseAudioBO
import com.dorroria.ondaceroradio.usecase.entity.PaginatedListBO
import com.dorroria.shared.entity.BaseAudioVO

/**
 * The audios of a page, in order.
 */
interface PaginatedListBaseAudioMapper {
    fun map(input: PaginatedListBO<BaseAudioBO>): MutableList<BaseAudioVO>
}

internal class PaginatedListBaseAudioMapperImpl(private val baseAudioMapper: BaseAudioMapper) : PaginatedListBaseAudioMapper {
    /**
     * The result is mutable, so later pages can be appended to it.
     */
    override fun map(input: PaginatedListBO<BaseAudioBO>): MutableList<BaseAudioVO> =
        input.items.map(baseAudioMapper::toBaseAudioVO).toMutableList()
}
