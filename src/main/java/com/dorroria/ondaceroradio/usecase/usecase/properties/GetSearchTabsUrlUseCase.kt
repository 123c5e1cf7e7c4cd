/*
 * Type for the search tabs URL use case, declaring no members.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

interface GetSearchTabsUrlUseCase
