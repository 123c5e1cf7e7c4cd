/*
 * Type for the news items use case, declaring no members.
 */
package com.dorroria.ondaceroradio.usecase.usecase.news

interface GetNewsItemsUseCase
