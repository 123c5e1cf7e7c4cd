package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO

/**
 * A programme's audio cuts, page by page (the programme detail job).
 */
interface ProgramNotedAudiosPresenter {
    val isLoading: Boolean
    val pagination: PaginationVO?
    fun loadMoreAudios(programDetailUrl: String)

    /** The audio picked to play, and the one picked to share. */
    val selectedAudioLiveData: MutableLiveData<BaseAudioVO>
    val sharedAudioLiveData: MutableLiveData<BaseAudioVO>
    fun setSelectedProgram(audio: BaseAudioVO)
    fun shareSelectedAudio(audio: BaseAudioVO)
}
