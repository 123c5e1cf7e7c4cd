package com.dorroria.shared.entity

/**
 * Where a page sits in a list: a new one starts at the first page, of [PAGE_SIZE] rows.
 */
data class PaginationVO(
    var offset: Int = 0,
    val limit: Int = PAGE_SIZE,
    val total: Int? = null
) {
    companion object {
        const val PAGE_SIZE = 10
    }

    /** The rows of one page. */
    val itemsVisible: Int get() = limit

    /** The page (from 1) that [offset] points at; an unknown [total] gives no pages. */
    val currentPage: Int get() = if (limit > 0) offset / limit + 1 else 1
    val totalPages: Int get() = if (limit > 0) ((total ?: 0) + limit - 1) / limit else 0
}
