/*
 * Given a schedule and the user's favorites, returns the first count days wrapped in a Single.
 * Before that, it sets isFavorite on the program of every broadcast in those days; broadcasts with
 * no program are skipped.
 */
package com.dorroria.ondaceroradio.usecase.usecase.schedule

import com.dorroria.ondaceroradio.usecase.entity.FavoriteBO
import com.dorroria.ondaceroradio.usecase.entity.ScheduleBO

import io.reactivex.Single

internal class ScheduleFavoritesLambda(
    private val scheduleList: List<ScheduleBO>,
    private val count:Int
): ((List<FavoriteBO>) -> Single<List<ScheduleBO>>){

    override fun invoke(favorites: List<FavoriteBO>): Single<List<ScheduleBO>> = Single.just(markFavorites(favorites))

    private fun markFavorites(favorites: List<FavoriteBO>): List<ScheduleBO> {

        // take builds a new list but shares the ScheduleBO objects, so the flags also change the
        // days in scheduleList; a negative count throws IllegalArgumentException.
        val scheduleListCopy = scheduleList.take(count)

        scheduleListCopy.forEach {

            it.broadcasts.forEach { broadcastBO ->

                broadcastBO.program?.let { program ->
                    program.isFavorite = isFavorite(
                        favorites,
                        program.id
                    )
                }

            }

        }

        return scheduleListCopy

    }

    // Only favorites without a child id mark the whole program as favorite
    private fun isFavorite(
        favorites: List<FavoriteBO>,
        idProgram: String?
    ) = when {

        // With no favorites, every program is set to false, which clears any earlier mark.
        favorites.isEmpty() -> false
        else -> {
            favorites.any {
                // Example: a favorite with programId "A" and an empty childId marks program A; one
                // with childId "7" does not.
                it.programId == idProgram && it.childId.isEmpty()
            }
        }

    }

}
