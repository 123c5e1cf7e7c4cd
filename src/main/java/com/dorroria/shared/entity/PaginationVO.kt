package com.dorroria.shared.entity

/**
 * Where a page sits in a list: a new one starts at the first page.
 */
data class PaginationVO(
    var offset: Int = 0,
    val limit: Int = 0,
    val total: Int? = null
) {
    /** The rows of one page. */
    val itemsVisible: Int get() = limit

    /** The page (from 1) that [offset] points at; an unknown [total] gives no pages. */
    val currentPage: Int get() = if (limit > 0) offset / limit + 1 else 1
    val totalPages: Int get() = if (limit > 0) ((total ?: 0) + limit - 1) / limit else 0
}
