package com.quatabex.melodiafm.ui.main.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.ProgramVO

/**
 * Home screen presenter contract. State is exposed as MutableLiveData that implementations set
 * directly. Program, live info and favorites values may be null.
 */
interface HomePresenter {
    fun loadProgram(url: String?)

    val programLiveData: MutableLiveData<ProgramVO?>

    val liveInfoLiveData: MutableLiveData<LiveVO?>

    val favoritesLiveData: MutableLiveData<Boolean?>

    val playlistLiveData: MutableLiveData<*>

    fun navigateTo(sectionUrl: String)
    fun updateItem(key: String?, value: String?)

    fun buildProgramItems(program: ProgramVO): ArrayList<*>

    /**
     * Lists are untyped (List<*>), so callers must know the element types.
     */
    fun sortItems(items: List<*>?): ArrayList<*>?

    fun buildLiveItems(live: LiveVO?, url: String?, isReduced: Boolean?): ArrayList<*>?

    fun playProgram(program: ProgramVO?)

    fun playLive(live: LiveVO?, channel: AudioServiceManager.LiveSignalChannel?)

    fun onSearchQuery(query: String?)

    val currentUrl: String?
    val loadingLiveData: MutableLiveData<Boolean>
    fun setLoading(loading: Boolean)
    fun showToast(msg: String?)
    val paginationLiveData: MutableLiveData<*>

    fun setRefreshing(refreshing: Boolean)
    fun buildSectionItems(context: Context, items: List<*>?): ArrayList<*>?

    fun refresh()
    fun toViewItems(items: List<*>): ArrayList<*>
    fun parseResults(items: List<*>?): ArrayList<*>
    fun filterItems(items: List<*>?): ArrayList<*>
    fun filterByKeyword(keyword: String?, items: List<*>?): ArrayList<*>
}
