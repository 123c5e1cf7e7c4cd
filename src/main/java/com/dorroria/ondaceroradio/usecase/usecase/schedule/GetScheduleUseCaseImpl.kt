/*
 * Fetches count days of schedule from a url through the programme repository and turns the raw
 * result into ScheduleBO objects through ScheduleListLambda.
 */
package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.data.repository.ProgramRepository
import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import com.dorroria.ondaceroradio.usecase.mapper.BroadcastMapper
import com.dorroria.ondaceroradio.usecase.mapper.DateMapper
import com.dorroria.ondaceroradio.usecase.mapper.ScheduleMapper
import io.reactivex.Single

/**
 * The mappers are read by [ScheduleListLambda].
 */
class GetScheduleUseCaseImpl(
    private val programRepository: ProgramRepository,
    internal val scheduleMapper: ScheduleMapper,
    internal val dateMapper: DateMapper,
    internal val broadcastMapper: BroadcastMapper
) : GetScheduleUseCase {

    /**
     * Each call builds a new ScheduleListLambda around this use case, so it reaches the mappers
     * through the internal fields. dateString and count go to the repository as given, and
     * ScheduleByUrlFunction asks here for count + 1.
     */
    override fun getSchedule(url: String, dateString: String?, count: Int): Single<List<ScheduleBO>> =
        programRepository.getSchedule(url, dateString, count).map(ScheduleListLambda(this))
}
