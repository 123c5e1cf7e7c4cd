/*
 * Presents the on-demand program list and the pinned carousel by fetching programs for a property,
 * mapping them to view objects and posting them into separate LiveData holders. Both load entry
 * points route through fetchPrograms, which does the fetch on the IO scheduler and delivers
 * results on the main thread. The property of the latest fetch is remembered so that
 * sendPageMetrics can later report that page. Program clicks are posted as Event-wrapped LiveData
 * values for the view to observe.
 */
package com.quatabex.melodiafm.ui.main.ondemand.programs

import androidx.lifecycle.MutableLiveData

import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetOnDemandProgramsUseCase
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.Event
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

class OnDemandProgramsPresenterImpl(private val getOnDemandProgramsUseCase: GetOnDemandProgramsUseCase,
                                    private val programMapper: ProgramMapper,
                                    private val launchMgr: MelodiaFMLaunchMgr,
                                    private val comscoreManager: ComscoreManager) :
        BasePresenter(),
        OnDemandProgramsPresenter {
    private val loadEnabled = true
    /**
     * Null until the first fetch and overwritten by every fetch, whether list or carousel, so
     * metrics always describe the most recent request.
     */
    private var currentProperty: PropertyVO? = null
    private val listLiveData = MutableLiveData<List<ProgramVO>>()
    private val carouselLiveData = MutableLiveData<List<ProgramVO>>()
    private val programClickEvent = MutableLiveData<Event<ProgramVO>>()

    override fun getListLiveData(): MutableLiveData<List<ProgramVO>> {
        return listLiveData
    }

    override fun getCarouselLiveData(): MutableLiveData<List<ProgramVO>> {
        return carouselLiveData
    }

    override fun getProgramClickLiveData(): MutableLiveData<Event<ProgramVO>> {
        return programClickEvent
    }

    /**
     * Uses the value setter, so this must be called on the main thread.
     */
    override fun postProgramClick(programVO: ProgramVO) {
        programClickEvent.value = Event(programVO)
    }

    override fun loadPrograms(onDemandProgramsProperty: PropertyVO, forced: Boolean) {
        fetchPrograms(onDemandProgramsProperty, false, forced)
    }

    /**
     * Carousel loads request pinned programs and are always forced.
     */
    override fun loadCarouselPrograms(onDemandProgramsProperty: PropertyVO) {
        fetchPrograms(onDemandProgramsProperty, true, true)
    }

    override fun sendPageMetrics(fromLaunch: Boolean) {
        // Page tracking runs only when a fetch has set a property and both its page name and
        // section are non-empty.
        currentProperty?.takeIf {
            !it.pageName.isNullOrEmpty() && !it.pageSection.isNullOrEmpty()
        }?.let {
            RadioPageMetrics(
                    it.pageName!!,
                    it.pageSection!!)
                    .apply {
                        this.initializedByUser = this@OnDemandProgramsPresenterImpl.initialized
                    }.let { page ->
                        launchMgr.trackRadioPage(page, fromLaunch)
                    }
        }
        // Sent even when page tracking was skipped above.
        comscoreManager.sendViewEvent()
    }

    private fun fetchPrograms(onDemandProgramsProperty: PropertyVO, pinnedPrograms: Boolean, forced: Boolean) {
        if (loadEnabled || forced) {
            // Recorded before the request starts, so it changes even if the request later fails.
            currentProperty = onDemandProgramsProperty
            // Created before subscribing so its stack trace points at this call site
            val sharperException = RxSharperException()
            // The mapped list is wrapped, on error, in a CompositeException with the early-created
            // exception so the logged trace includes this call site; results arrive on the main
            // thread because the LiveData setters require it.
            val disposable = getOnDemandProgramsUseCase
                    .execute(onDemandProgramsProperty.url, pinnedPrograms)
                    .map { entityList -> entityList.map { programMapper.toProgramVO(it) } }
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext { error: Throwable ->
                        throw CompositeException(error, sharperException)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { list ->
                                if (list.isNotEmpty()) {
                                    // An empty result is ignored, so earlier data stays on screen
                                    // instead of being cleared.
                                    if (pinnedPrograms) {
                                        carouselLiveData.value = list
                                    } else {
                                        listLiveData.value = list
                                    }
                                }
                            },
                            { error -> logError(error) }
                    )
            // Registered with the base presenter, which holds the subscription's disposable.
            addDisposable(disposable)
        }
    }
}
