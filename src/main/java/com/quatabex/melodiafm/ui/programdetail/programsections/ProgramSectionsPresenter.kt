/*
 * The contract between the sections tab and its presenter: the fragment observes sections and
 * selectedSection, and calls loadProgramSections with forceReload false.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO

/**
 * A programme's sections and the one picked.
 */
interface ProgramSectionsPresenter {
    val sections: MutableLiveData<List<ProgramSectionVO>>
    val selectedSection: MutableLiveData<ProgramSectionVO>
    fun onProgramSectionSelected(programSectionVO: ProgramSectionVO, program: ProgramVO)
    fun loadProgramSections(programSectionUrl: String, forceReload: Boolean)
}
