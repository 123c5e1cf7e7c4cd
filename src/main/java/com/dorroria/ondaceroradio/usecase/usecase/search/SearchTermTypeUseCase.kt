/*
 * Declares no members; SearchTermTypeUseCaseImpl is the implementation shown.
 */
package com.dorroria.ondaceroradio.usecase.usecase.search

interface SearchTermTypeUseCase
