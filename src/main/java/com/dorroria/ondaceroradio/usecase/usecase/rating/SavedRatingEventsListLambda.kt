/*
 * A function over a list of RatingEventBO whose invoke throws NullPointerException on every call,
 * even for an empty list.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

import com.dorroria.ondaceroradio.usecase.entity.RatingEventBO

internal class SavedRatingEventsListLambda: ((List<RatingEventBO>) -> Unit) {

    override fun invoke(events: List<RatingEventBO>) {
        throw NullPointerException()
    }
}
