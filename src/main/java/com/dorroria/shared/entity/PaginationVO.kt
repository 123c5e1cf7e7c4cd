package com.dorroria.shared.entity

/**
 * Where a page sits in a list: a new one starts at the first page.
 */
data class PaginationVO(
    val offset: Int = 0,
    val limit: Int = 0,
    val total: Int? = null
)
