/*
 * Copies a page's offset, limit and total into its view object; the element type is ignored, so a
 * page of any type can be passed.
 */
package com.dorroria.shared.mapper

import com.dorroria.ondaceroradio.usecase.entity.PaginatedListBO
import com.dorroria.shared.entity.PaginationVO

/**
 * Where a page of a list sits.
 */
interface PaginationMapper {
    fun map(input: PaginatedListBO<*>): PaginationVO
}

internal class PaginationMapperImpl : PaginationMapper {
    override fun map(input: PaginatedListBO<*>): PaginationVO =
        input.pagination.let { PaginationVO(it.offset, it.limit, it.total) }
}
