/*
 * Implements SaveRatingEventUseCase with an empty body and keeps the injected
 * RatingEventRepository, RatingEventMapper and GetLoggedUserUseCase as public read-only properties
 * that any holder can reach.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

import com.dorroria.ondaceroradio.data.repository.RatingEventRepository
import com.dorroria.ondaceroradio.usecase.mapper.RatingEventMapper
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase

class SaveRatingEventUseCaseImpl(
    val ratingEventRepository: RatingEventRepository,
    val ratingEventMapper: RatingEventMapper,
    val getLoggedUserUseCase: GetLoggedUserUseCase
): SaveRatingEventUseCase {

}
