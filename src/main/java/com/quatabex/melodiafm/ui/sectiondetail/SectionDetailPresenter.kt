/*
 * Declares what the section detail screen relies on: LiveData for the section, its audio list,
 * program, playlist and per-audio playback state, plus calls to load, reload, track and select.
 * The section adapter calls setSelectedProgram when a play button is clicked, and the click
 * listener calls trackEvent46 after sharing. Implementations post to these LiveData fields, and
 * the screen observes them.
 */
package com.quatabex.melodiafm.ui.sectiondetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LinkVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO

/**
 * Contract between the section detail screen and its logic. audioToShare is exposed as untyped
 * LiveData, so its observer must cast each posted value itself.
 */
interface SectionDetailPresenter {
    val audioToShare: MutableLiveData<Any?>
    val audioState: MutableLiveData<Pair<String, String>>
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
    val programSection: MutableLiveData<ProgramSectionVO>
    val audioList: MutableLiveData<MutableList<BaseAudioVO>>
    val program: MutableLiveData<ProgramVO?>
    fun updateAudioState(audioId: String, state: String)
    fun setAudioStatus(audioId: String, isPlaying: Boolean)
    val playlist: MutableLiveData<List<BaseAudioVO>>
    fun setSelectedProgram(audio: BaseAudioVO)
    fun trackSectionPage()
    fun trackEvent46()
    fun loadInitialSectionLinkSections(links: List<LinkVO>)
}
