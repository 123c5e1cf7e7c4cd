/*
 * Implements GetRatingConfigUseCase with an empty body and holds a PropertyRepository and a
 * RatingConfigMapper as public read-only properties.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

import com.dorroria.ondaceroradio.data.repository.PropertyRepository
import com.dorroria.ondaceroradio.usecase.mapper.RatingConfigMapper

class GetRatingConfigUseCaseImpl (
    val propertyRepository: PropertyRepository,
    val ratingConfigMapper: RatingConfigMapper
): GetRatingConfigUseCase {

}
