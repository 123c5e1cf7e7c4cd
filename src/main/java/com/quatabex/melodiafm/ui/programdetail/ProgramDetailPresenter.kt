package com.quatabex.melodiafm.ui.programdetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ProgramVO

interface ProgramDetailPresenter {

    val programLiveData: MutableLiveData<ProgramVO>

    fun loadProgramDetail(programDetailUrl: String, forceReload: Boolean? = false)

    /**
     * Gives true only when a program has been loaded and its share url is not blank, and false
     * otherwise.
     */
    fun checkHasUrl(completion: (Boolean) -> Unit)

    fun trackContact()

    fun trackPage()

    fun trackEvent46()

    fun trackSection(programSection: String)
}
