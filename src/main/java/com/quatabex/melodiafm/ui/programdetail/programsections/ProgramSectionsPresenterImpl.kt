/*
 * Loads a program's sections through a use case, maps each one to a view object, and publishes the
 * list as LiveData for the UI to observe. The section the user picks is published as separate
 * LiveData. The request runs on the IO scheduler and its result arrives on the main thread. A flag
 * stores the loaded state, so later calls skip the request unless a reload is forced.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionsListUseCase
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.mapper.ProgramSectionMapper
import com.dorroria.shared.ui.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

class ProgramSectionsPresenterImpl(
    private val getProgramSectionsListUseCase: GetProgramSectionsListUseCase,
    private val programSectionMapper: ProgramSectionMapper
): BasePresenter(), ProgramSectionsPresenter {

    override val sections = MutableLiveData<List<ProgramSectionVO>>()
    override val selectedSection = MutableLiveData<ProgramSectionVO>()
    /**
     * This flag is set only after a successful delivery, so a failed or still-pending load lets
     * the next call request again.
     */
    private var sectionsLoaded = false

    override fun onProgramSectionSelected(programSectionVO: ProgramSectionVO, program: ProgramVO) {
        selectedSection.value = programSectionVO
    }

    override fun loadProgramSections(programSectionUrl: String, forceReload: Boolean) {
        if (sectionsLoaded && !forceReload) return
        // Records the call site so it is reported together with any error of the chain
        val sharperException = RxSharperException()
        addDisposable(
            getProgramSectionsListUseCase.execute(programSectionUrl)
                .map { it.map(programSectionMapper::map) }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { error: Throwable ->
                    throw CompositeException(error, sharperException)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // observeOn places this callback on the main thread, so setting value directly
                    // is allowed here.
                    sections.value = it
                    sectionsLoaded = true
                }) {
                    logError(it)
                }
        )
    }
}
