/*
 * Declares the contract between the home screen and its presenter: requests such as loading,
 * refreshing, searching and playback go in, and results come back through MutableLiveData fields
 * that observers watch. Several methods turn entities (programmes, sections, stations, live
 * signals, audio lists, properties) into ArrayList<MediaMetadataCompat>, the metadata type of the
 * Android support media library. Since the fields are MutableLiveData rather than LiveData, any
 * holder of the interface can also set them.
 */
package com.quatabex.melodiafm.ui.main.home

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.utils.Event
import com.quatabex.melodiafm.entity.PropertyCoverVO
import com.quatabex.melodiafm.entity.SuperHighlightVO

/**
 * Home screen presenter contract. State is exposed as MutableLiveData that implementations set
 * directly: the station's programmes, the live item to show, the programme to open, the cover and
 * the super highlights.
 */
interface HomePresenter {
    fun loadProgram(url: String)

    val programLiveData: MutableLiveData<List<ProgramVO>>

    /**
     * Typed as Any, so observers must check a value's runtime type before using it.
     */
    val liveInfoLiveData: MutableLiveData<Any>

    /**
     * Holds a single LiveItemVO, not a list.
     */
    val favoritesLiveData: MutableLiveData<LiveItemVO>

    val playlistLiveData: MutableLiveData<Event<String>>

    fun navigateTo(currentTab: String)
    fun updateItem(audioId: String, state: String)

    fun buildProgramItems(it: ProgramVO): ArrayList<MediaMetadataCompat>

    fun sortItems(programSectionsList: List<ProgramSectionVO?>): ArrayList<MediaMetadataCompat>

    /**
     * album and fromBackground are both nullable, so implementations must handle null for each.
     */
    fun buildLiveItems(liveVO: LiveVO, album: String?, fromBackground: Boolean?): ArrayList<MediaMetadataCompat>

    fun playProgram(programVO: ProgramVO)

    /**
     * The caller picks the AudioServiceManager.LiveSignalChannel value to play through.
     */
    fun playLive(liveVO: LiveVO, type: AudioServiceManager.LiveSignalChannel)

    fun onSearchQuery(programTabUrl: String)

    /**
     * Read-only to callers; only implementations decide its value.
     */
    val currentUrl: String
    val loadingLiveData: MutableLiveData<PropertyCoverVO>
    fun setLoading(askingForCover: Boolean)
    fun showToast(url: String)
    val paginationLiveData: MutableLiveData<List<SuperHighlightVO>>

    fun setRefreshing(fromBackground: Boolean)
    fun buildSectionItems(context: Context, stationList: List<StationVO>): ArrayList<MediaMetadataCompat>

    fun refresh()
    fun toViewItems(fullProgramsList: List<BaseAudioVO>): ArrayList<MediaMetadataCompat>
    fun parseResults(programSection: List<BaseAudioVO>): ArrayList<MediaMetadataCompat>
    fun filterItems(tabListTitles: List<PropertyVO>): ArrayList<MediaMetadataCompat>
    /**
     * keyword is nullable, so implementations must define the result for a null keyword.
     */
    fun filterByKeyword(keyword: String?, programs: List<ProgramVO>): ArrayList<MediaMetadataCompat>

    /**
     * Opens the programme the super highlight links to.
     */
    fun onSuperHighlightSelected(superHighlight: SuperHighlightVO)
}
