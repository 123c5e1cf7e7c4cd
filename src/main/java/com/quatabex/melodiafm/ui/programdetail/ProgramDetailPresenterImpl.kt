/*
 * Fetches a program's detail through the use case, maps it to a ProgramVO and publishes it on the
 * main thread through programLiveData. The mapped program is also kept in a private field that the
 * page, contact and section tracking methods read to build their metrics. Those methods send a
 * page metric only when the program has a path and a non-empty title, and send a Comscore view
 * event on every call. Until a fetch succeeds, they send only the Comscore event. A load runs on
 * the first call and after that only when a reload is forced.
 */
package com.quatabex.melodiafm.ui.programdetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ProgramDetailPresenterImpl(
    private val getProgramDetailUseCase: GetProgramDetailUseCase,
    private val programDetailMapper: ProgramMapper,
    private val launchMgr: MelodiaFMLaunchMgr,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), ProgramDetailPresenter {

    override val programLiveData = MutableLiveData<ProgramVO>()

    /**
     * Set on the io thread inside the request chain, before the same value reaches
     * programLiveData, and read by every tracking method.
     */
    private var program: ProgramVO? = null

    /**
     * Cleared only in the success handler, so after a failed fetch the next call fetches again
     * even without forceReload.
     */
    private var firstLoad = true

    override fun checkHasUrl(completion: (Boolean) -> Unit) {
        // Reads the published value, not the program field, so the answer stays false until a
        // result has reached the main thread.
        val programVO = programLiveData.value
        completion(programVO?.shareUrl?.isNotBlank() ?: false)
    }

    override fun trackContact() {
        program?.apply {
            val path = path
            val title = title
            if (path != null && !title.isNullOrEmpty()) {
                // The contact page path is the program path with "/contacto" appended, so
                // "/shows/morning" becomes "/shows/morning/contacto".
                val page = RadioPageMetrics(path + "/contacto", "Contacto").apply {
                    this.programName = title
                    this.initializedByUser = this@ProgramDetailPresenterImpl.initialized
                }
                launchMgr.trackRadioPage(page, false)
            }
        }
        // Sent even when no program is loaded or the page metric was skipped.
        comscoreManager.sendViewEvent()
    }

    override fun trackPage() {
        program?.apply {
            val path = path
            val title = title
            if (path != null && !title.isNullOrEmpty()) {
                val page = RadioPageMetrics(path, title).apply {
                    this.programName = title
                    this.initializedByUser = this@ProgramDetailPresenterImpl.initialized
                }
                launchMgr.trackRadioPage(page, true)
            }
        }
        comscoreManager.sendViewEvent()
    }

    override fun trackEvent46() {
        MelodiaFmEvents.EVENT46.eventName.apply {
            launchMgr.trackLaunchEvent(this)
        }
    }

    override fun trackSection(programSection: String) {
        program?.apply {
            val path = path
            val title = title
            if (path != null && !title.isNullOrEmpty()) {
                // The page name joins the title and the section with a colon, so title "Morning"
                // and section "Interviews" give "Morning:Interviews".
                val page = RadioPageMetrics(path, "$title:$programSection").apply {
                    this.programName = title
                    this.initializedByUser = this@ProgramDetailPresenterImpl.initialized
                }
                launchMgr.trackRadioPage(page, true)
            }
        }
        comscoreManager.sendViewEvent()
    }

    override fun loadProgramDetail(programDetailUrl: String, forceReload: Boolean?) {
        // A null forceReload counts as false, so after the first successful load nothing is
        // fetched.
        if (firstLoad || forceReload == true) {
            // Created at assembly time so a failure also reports where the request was built
            val sharperException = RxSharperException()
            addDisposable(getProgramDetailUseCase.execute(programDetailUrl)
                .map(programDetailMapper::toProgramVO)
                .map { programVO ->
                    program = programVO
                    // The page view is tracked once for each successful fetch, on the io thread
                    // and before the value is published.
                    trackPage()
                    programVO
                }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Function<Throwable, SingleSource<ProgramVO>> { throwable ->
                    throw CompositeException(throwable, sharperException)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { programVO ->
                        firstLoad = false
                        // observeOn puts this handler on the main thread, which setValue requires.
                        programLiveData.setValue(programVO)
                    },
                    { throwable ->
                        logError(throwable)
                    }
                ))
        }
    }
}
