package com.dorroria.ondaceroradio.usecase.entity

/**
 * One page of a list and where it sits in the whole list.
 */
data class PaginatedListBO<T>(
    val items: List<T>,
    val pagination: PaginationBO
)

/**
 * offset and limit of a page; total is the size of the whole list when the server tells it.
 */
data class PaginationBO(
    val offset: Int,
    val limit: Int,
    val total: Int?
)
