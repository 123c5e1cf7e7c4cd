package com.quatabex.melodiafm.ui.main.schedule.scheduleday

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.Event

class ScheduleDayPresenterImpl : BasePresenter(), ScheduleDayPresenter {

    override val navigationEvents = MutableLiveData<Event<String>>()

    override fun emitSelfLink(programVO: ProgramVO) {
        // Only the first link with type "self" is used. Programs without one emit nothing.
        programVO.links.firstOrNull { it.type == "self" }?.url?.let {
            navigationEvents.value = Event(it)
        }
    }
}
