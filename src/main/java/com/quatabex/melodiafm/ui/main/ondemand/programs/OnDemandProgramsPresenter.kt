/*
 * The fragment observes the three LiveData getters, calls both load methods with the category's
 * PropertyVO and sends page metrics on resume; only loadPrograms takes a forced flag.
 */
package com.quatabex.melodiafm.ui.main.ondemand.programs

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.utils.Event

/**
 * The programmes of an on-demand category: the list, the carousel and the programme clicked.
 */
interface OnDemandProgramsPresenter {
    fun getListLiveData(): MutableLiveData<List<ProgramVO>>
    fun getCarouselLiveData(): MutableLiveData<List<ProgramVO>>
    fun getProgramClickLiveData(): MutableLiveData<Event<ProgramVO>>
    fun postProgramClick(programVO: ProgramVO)
    fun loadPrograms(onDemandProgramsProperty: PropertyVO, forced: Boolean)
    fun loadCarouselPrograms(onDemandProgramsProperty: PropertyVO)
    /**
     * The category fragment always passes true here.
     */
    fun sendPageMetrics(fromLaunch: Boolean)
}
