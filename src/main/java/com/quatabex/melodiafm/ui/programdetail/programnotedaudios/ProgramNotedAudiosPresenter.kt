package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO

/**
 * A programme's audio cuts, page by page (the programme detail job).
 */
interface ProgramNotedAudiosPresenter {
    val isLoading: Boolean

    /** Where the next page starts; null until the first page came. */
    val pagination: PaginationVO?
    val audiosLiveData: MutableLiveData<MutableList<BaseAudioVO>>

    /** Asks for the next page (the first one on the first call) and adds it to the list. */
    fun loadMoreAudios(programDetailUrl: String)

    /** The audio picked to play, and the one picked to share. */
    val selectedAudioLiveData: MutableLiveData<BaseAudioVO>
    val sharedAudioLiveData: MutableLiveData<BaseAudioVO>
    fun setSelectedProgram(audio: BaseAudioVO)
    fun shareSelectedAudio(audio: BaseAudioVO)

    /** The queue a picked audio starts: the first ten from the list's start, else a window around it. */
    fun audioQueueFrom(audio: BaseAudioVO): List<BaseAudioVO>
}
