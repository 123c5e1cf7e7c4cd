/*
 * Declares no members; SearchTermAllUseCaseImpl is the implementation shown.
 */
package com.dorroria.ondaceroradio.usecase.usecase.search

interface SearchTermAllUseCase
