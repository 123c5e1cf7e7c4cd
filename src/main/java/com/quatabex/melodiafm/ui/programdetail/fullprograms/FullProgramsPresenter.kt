/*
 * Contract for the full-programs presenter. Its LiveData fields carry the loaded audios, the
 * playback queue, per-audio state and the selection, while the load methods page through a tab
 * URL.
 */
package com.quatabex.melodiafm.ui.programdetail.fullprograms

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO

interface FullProgramsPresenter {
    val audiosLiveData: MutableLiveData<MutableList<BaseAudioVO>>
    val audioQueueLiveData: MutableLiveData<List<BaseAudioVO>>
    /**
     * Pairs an audio id with its state string.
     */
    val audioStateLiveData: MutableLiveData<Pair<String, String>>
    val selectedAudioLiveData: MutableLiveData<BaseAudioVO>
    fun setAudioState(audioId: String, state: String)
    fun updateAudioQueue(audio: BaseAudioVO)
    fun loadInitialPrograms(programTabUrl: String)
    fun loadMorePrograms(programTabUrl: String)
    fun setSelectedAudio(baseAudioVO: BaseAudioVO)
    fun trackProgramEvent()
    fun isLoading(): Boolean
    /**
     * offset is where the next page to request starts.
     */
    val pagination: PaginationVO
}
