package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr

/**
 * A programme's audio cuts, page by page (the programme detail job).
 */
class ProgramNotedAudiosPresenterImpl(
    private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase,
    private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper,
    private val paginationMapper: PaginationMapper,
    private val launchMgr: MelodiaFMLaunchMgr
) : BasePresenter(), ProgramNotedAudiosPresenter {
    override val isLoading = false
    override val pagination: PaginationVO? = null
    override fun loadMoreAudios(programDetailUrl: String) = Unit
}
