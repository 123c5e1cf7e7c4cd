package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import io.reactivex.Single

/**
 * UseCase to get the schedule of count days from the configured schedule url, favourites flagged.
 */
interface GetScheduleByUrlUseCase {
    /**
     * A null dateString starts at today.
     */
    fun getScheduleByUrl(count: Int, dateString: String?): Single<List<ScheduleBO>>
}
