package com.quatabex.melodiafm.ui.sectiondetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LinkVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO

/**
 * Contract between the section detail screen and its logic. errorMessage is exposed as untyped
 * LiveData, so its observer must cast each posted value itself.
 */
interface SectionDetailPresenter {
    val errorMessage: MutableLiveData<Any?>
    val sectionList: MutableLiveData<Pair<String, String>>
    val pagination: PaginationVO?
    val isLoading: Boolean

    fun loadSectionDetail(
        programSectionDetailUrl: String,
        programPath: String?,
        sectionName: String?,
        force: Boolean?
    )

    fun loadProgramDetail(programUrl: String, forceLoad: Boolean)
    fun reload()
    val shareUrl: MutableLiveData<ProgramSectionVO>
    val audioList: MutableLiveData<MutableList<BaseAudioVO>>
    val selectedAudio: MutableLiveData<ProgramVO?>
    fun updateAudioState(audioId: String, state: String)
    fun setAudioStatus(audioId: String, isPlaying: Boolean)
    val playbackStatus: MutableLiveData<List<BaseAudioVO>>
    fun setSelectedProgram(audio: BaseAudioVO)
    fun stopPlayback()
    fun refreshAdapter()
    fun loadInitialSectionLinkSections(links: List<LinkVO>)
}
