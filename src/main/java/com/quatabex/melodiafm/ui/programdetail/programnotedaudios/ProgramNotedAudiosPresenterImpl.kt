package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.shared.entity.BaseAudioVO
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
    override val selectedAudioLiveData = MutableLiveData<BaseAudioVO>()
    override val sharedAudioLiveData = MutableLiveData<BaseAudioVO>()
    override fun setSelectedProgram(audio: BaseAudioVO) = selectedAudioLiveData.setValue(audio)
    override fun shareSelectedAudio(audio: BaseAudioVO) = sharedAudioLiveData.setValue(audio)
}
