package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import com.dorroria.shared.entity.PaginationVO

/**
 * A programme's audio cuts, page by page (the programme detail job).
 */
interface ProgramNotedAudiosPresenter {
    val isLoading: Boolean
    val pagination: PaginationVO?
    fun loadMoreAudios(programDetailUrl: String)
}
