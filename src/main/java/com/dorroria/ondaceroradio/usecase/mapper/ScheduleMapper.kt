/*
 * Turns schedule broadcast DTOs into business objects. ScheduleMapperImpl maps each DTO in the
 * list through BroadcastMapper, which parses dates with DateMapper and programmes with
 * ProgramMapper.
 */
package com.dorroria.ondaceroradio.usecase.mapper

import com.dorroria.ondaceroradio.data.entity.BroadcastDTO
import com.dorroria.ondaceroradio.usecase.entity.BroadcastBO

interface ScheduleMapper {
    /**
     * The list is mutable, so the broadcasts carried over from the next day can be appended.
     */
    fun toBroadcastBOList(dtos: List<BroadcastDTO>): MutableList<BroadcastBO>
}

class ScheduleMapperImpl(private val broadcastMapper: BroadcastMapper) : ScheduleMapper {
    override fun toBroadcastBOList(dtos: List<BroadcastDTO>) = dtos.mapTo(ArrayList(), broadcastMapper::toBO)
}

interface BroadcastMapper {
    fun toBO(dto: BroadcastDTO): BroadcastBO
}

class BroadcastMapperImpl(
    private val dateMapper: DateMapper,
    private val programMapper: ProgramMapper
) : BroadcastMapper {
    /**
     * startDate is always parsed and endDate only when present, both in UTC by DateMapperImpl. A
     * text that does not match the pattern throws ParseException, which aborts the whole list in
     * toBroadcastBOList.
     */
    override fun toBO(dto: BroadcastDTO) = BroadcastBO(
        startDate = dateMapper.toDate(dto.startDate, DATE_PATTERN),
        endDate = dto.endDate?.let { dateMapper.toDate(it, DATE_PATTERN) },
        program = dto.program?.let(programMapper::toBO)
    )

    private companion object {
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
