/*
 * Declares GetRatingConfigUseCase, an interface with no members of its own.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

interface GetRatingConfigUseCase
