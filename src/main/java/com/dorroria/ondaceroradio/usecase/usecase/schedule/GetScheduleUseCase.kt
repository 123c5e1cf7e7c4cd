package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import io.reactivex.Single

/**
 * UseCase to get the schedule of count days behind a url.
 */
interface GetScheduleUseCase {
    fun getSchedule(url: String, dateString: String?, count: Int): Single<List<ScheduleBO>>
}
