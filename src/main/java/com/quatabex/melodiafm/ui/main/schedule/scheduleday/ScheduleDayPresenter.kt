/*
 * Contract for a day presenter: emitSelfLink pushes a program's link path as a navigation event.
 */
package com.quatabex.melodiafm.ui.main.schedule.scheduleday

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.utils.Event

interface ScheduleDayPresenter {

    val navigationEvents: MutableLiveData<Event<String>>

    fun emitSelfLink(programVO: ProgramVO)
}
