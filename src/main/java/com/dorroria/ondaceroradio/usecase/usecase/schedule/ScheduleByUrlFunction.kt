package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * From the schedule url to the schedule of count days with the user's favourites flagged.
 */
internal class ScheduleByUrlFunction(
    private val useCase: GetScheduleByUrlUseCaseImpl,
    private val dateString: String?,
    private val count: Int
) : Function<String, Single<List<ScheduleBO>>> {

    /**
     * One day more is read: its early hours belong to the last day asked for, and
     * ScheduleFavoritesLambda keeps count days.
     */
    override fun apply(url: String): Single<List<ScheduleBO>> =
        useCase.getScheduleUseCase.getSchedule(url, dateString, count + 1).flatMap { scheduleList ->
            useCase.getAllFavoritesUseCase.getAllFavorites().flatMap(ScheduleFavoritesLambda(scheduleList, count))
        }
}
