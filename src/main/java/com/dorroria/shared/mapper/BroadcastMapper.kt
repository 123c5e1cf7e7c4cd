/*
 * Converts a use-case broadcast into its view object: start and end are formatted through the date
 * mapper, and the program through the program mapper.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.BroadcastBO
import com.dorroria.shared.entity.BroadcastVO

internal interface BroadcastMapper {
    fun toBroadcastVO(input: BroadcastBO): BroadcastVO
}

/**
 * A broadcast is active while now lies between its start and its end.
 */
internal class BroadcastMapperImpl(
    private val programMapper: ProgramMapper,
    private val dateMapper: DateMapper
) : BroadcastMapper {
    override fun toBroadcastVO(input: BroadcastBO): BroadcastVO {
        // Now is read once, so both comparisons use the same instant; the start is inclusive and
        // the end exclusive, and a missing start or end gives an inactive broadcast with empty
        // time text.
        val now = System.currentTimeMillis()
        return BroadcastVO(
            startTime = input.startDate?.let { dateMapper.format(it, DATE_TIME) }.orEmpty(),
            endTime = input.endDate?.let { dateMapper.format(it, DATE_TIME) }.orEmpty(),
            isActive = input.startDate != null && input.endDate != null &&
                now >= input.startDate.time && now < input.endDate.time,
            program = input.program?.let(programMapper::toProgramVO)
        )
    }

    private companion object {
        const val DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
