package com.quatabex.melodiafm.ui.sectiondetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO

/**
 * Contract between the section detail screen and its logic. Most state is exposed as untyped
 * LiveData, so every observer must cast each posted value itself.
 */
interface SectionDetailPresenter {
    val errorMessage: MutableLiveData<Any?>
    val sectionList: MutableLiveData<Any?>?
    val pagination: PaginationVO?
    val isLoading: Boolean

    fun loadSectionDetail(
        mainSectionId: String?,
        secondarySectionId: String?,
        sectionId: String?,
        displayFavorites: Boolean
    )

    fun setFavorite(audioId: String?, isFavorite: Boolean)
    fun reload()
    val shareUrl: MutableLiveData<Any?>?
    val audioList: MutableLiveData<Any?>?
    val selectedAudio: MutableLiveData<Any?>?
    fun requestSection(sectionId: String?, audioId: String?)
    fun setAudioStatus(audioId: String?, status: Boolean)
    val playbackStatus: MutableLiveData<Any?>?
    fun setSelectedProgram(programSectionVO: BaseAudioVO)
    fun stopPlayback()
    fun refreshAdapter()
    fun setItems(data: List<*>?)
}
