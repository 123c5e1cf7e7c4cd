/*
 * Implements the rating-events contract around a RatingEventApiDB supplied at construction.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.rating.RatingEventApiDB

class RatingEventsDataSourceLocalImpl(
    private val ratingEventApi: RatingEventApiDB
) : RatingEventsDataSourceLocal {

}
