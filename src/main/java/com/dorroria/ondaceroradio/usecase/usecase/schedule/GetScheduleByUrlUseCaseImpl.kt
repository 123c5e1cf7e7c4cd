/*
 * Builds a schedule in two steps: it first fetches the programming URL, then flatMaps that result
 * into a ScheduleByUrlFunction. That function gets this instance, whose three use cases are public
 * properties it can reach.
 */
package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.usecase.usecase.favorites.GetAllFavoritesUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetProgrammationUrlUseCase

class GetScheduleByUrlUseCaseImpl (
    val getProgrammationUrlUseCase: GetProgrammationUrlUseCase,
    val getAllFavoritesUseCase: GetAllFavoritesUseCase,
    val getScheduleUseCase: GetScheduleUseCase
): GetScheduleByUrlUseCase {

    /**
     * The count and the nullable dateString are not used here; they are only passed on to
     * ScheduleByUrlFunction together with this.
     */
    override fun getScheduleByUrl(
        count: Int,
        dateString: String?
    ) = getProgrammationUrlUseCase.getProgrammationUrl()
        .flatMap(
            ScheduleByUrlFunction(
                this,
                dateString,
                count
            )
        )

}
