/*
 * Drives a program section detail screen by loading section details, program details and a
 * paginated list of audios through use cases, mapping each result to a view object and publishing
 * it to LiveData on the main thread. Every request is registered with addDisposable and wraps its
 * errors with an exception created at the call site. A successful section load also stores the
 * program path and section name and sends page tracking, which trackSectionPage can later resend
 * from the stored section. Audio paging starts with loadInitialSectionLinkSections, which stores
 * the link URL and replaces the list; reload then appends further pages using the advanced
 * pagination offset.
 */
package com.quatabex.melodiafm.ui.sectiondetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionDetailUseCase
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LinkVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.diacriticsRegex
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.mapper.ProgramSectionMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.AudioUtils
import com.dorroria.shared.utils.TimeUtils
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.Normalizer

/**
 * Holds all screen state in the fields below, so one instance serves one section screen; the flags
 * and pagination carry over between calls.
 */
class SectionDetailPresenterImpl(
    private val getProgramDetailUseCase: GetProgramDetailUseCase,
    private val programDetailMapper: ProgramMapper,
    private val getProgramSectionDetailUseCase: GetProgramSectionDetailUseCase,
    private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase,
    private val programSectionMapper: ProgramSectionMapper,
    private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper,
    private val paginationMapper: PaginationMapper,
    private val launchMgr: MelodiaFMLaunchMgr,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), SectionDetailPresenter {

    private val programData = MutableLiveData<ProgramVO?>()
    private val sectionData = MutableLiveData<ProgramSectionVO>()
    private val audiosData = MutableLiveData<MutableList<BaseAudioVO>>()
    private val audioStateData = MutableLiveData<Pair<String, String>>()
    private val audioFlagData = MutableLiveData<Pair<String, Boolean>>()
    private val playlistData = MutableLiveData<List<BaseAudioVO>>()
    private val statusData = MutableLiveData<Any?>()

    /**
     * Replaced by the pagination of each audio response with its offset already advanced by one
     * limit, so it always points at the next page to request.
     */
    override var pagination: PaginationVO = PaginationVO()

    private var loading: Boolean = false
    /**
     * Both flags are cleared only in the success callbacks, so a failed load leaves them true and
     * the next non-forced call tries again.
     */
    private var needsProgramLoad: Boolean = true
    private var needsSectionLoad: Boolean = true

    /**
     * Set only by loadInitialSectionLinkSections; until then reload does nothing.
     */
    private var linkUrl: String? = null
    private var section: ProgramSectionVO? = null
    private var programPath: String? = null
    private var sectionName: String? = null

    override val isLoading: Boolean
        get() = loading

    override val program: MutableLiveData<ProgramVO?>
        get() = programData

    override val audioList: MutableLiveData<MutableList<BaseAudioVO>>
        get() = audiosData

    override val programSection: MutableLiveData<ProgramSectionVO>
        get() = sectionData

    override val audioState: MutableLiveData<Pair<String, String>>
        get() = audioStateData

    override val audioToShare: MutableLiveData<Any?>
        get() = statusData

    override val playlist: MutableLiveData<List<BaseAudioVO>>
        get() = playlistData

    override fun loadSectionDetail(programSectionDetailUrl: String, programPath: String?, sectionName: String?, force: Boolean?) {
        // Only an explicit true forces a reload; a null or false force still skips the request
        // once a section has loaded.
        if (needsSectionLoad || force == true) {
            // Created here so that errors carry the caller's stack trace
            val sharperException = RxSharperException()
            // The error handler wraps the failure in a CompositeException together with
            // sharperException, then delivery switches to the main thread so the LiveData can be
            // set with setValue.
            addDisposable(
                getProgramSectionDetailUseCase
                    .getProgramSectionDetail(programSectionDetailUrl)
                    .map(programSectionMapper::map)
                    .map { programSectionVO ->
                        this.section = programSectionVO

                        // These values are kept so trackSectionPage can resend the same page tracking.
                        // They are set once mapping succeeds, before the result reaches the main
                        // thread.
                        this.programPath = programPath
                        this.sectionName = sectionName

                        trackSection(programSectionVO, programPath, sectionName)

                        return@map programSectionVO
                    }
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(Function<Throwable, Single<Nothing>> { error ->
                        throw CompositeException(error, sharperException)
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        this.sectionData.setValue(it)
                        this.needsSectionLoad = false
                    }, {
                        // Failures are only logged; sectionData keeps its previous value and
                        // needsSectionLoad stays true.
                        logError(it, msg = "failed loadSectionDetail with $programSectionDetailUrl")
                    })
            )
        }
    }

    override fun loadProgramDetail(
        programUrl: String, forceLoad: Boolean
    ) {
        // forceLoad bypasses the needsProgramLoad check, so a forced call refetches and overwrites
        // programData even after a successful load.
        if (needsProgramLoad || forceLoad) {
            val sharperException = RxSharperException()
            addDisposable(
                getProgramDetailUseCase
                    .execute(programUrl)
                    .subscribeOn(Schedulers.io())
                    .map(programDetailMapper::toProgramVO)
                    .onErrorResumeNext(Function<Throwable, Single<Nothing>> { error ->
                        throw CompositeException(error, sharperException)
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        this.programData.setValue(it)
                        this.needsProgramLoad = false
                    }, {
                        // Only logged, so needsProgramLoad stays true for a later retry.
                        logError(it)
                    })
            )
        }
    }

    override fun loadInitialSectionLinkSections(links: List<LinkVO>) {
        // Only the first link whose type is "audios" is used; if there is none, no request is made
        // and nothing is published.
        val link = links.firstOrNull { linkVO -> linkVO.type == "audios" }
        if (link != null) {
            loading = true
            val url = link.url
            url?.let {
                linkUrl = it
                val sharperException = RxSharperException()
                addDisposable(
                    getAudiosFromLinkUseCase
                        .invoke(it, pagination.offset, pagination.limit)
                        .map {
                            // Runs before the result reaches the main thread; for example a
                            // response mapping to offset 0 and limit 20 stores offset 20, so the
                            // next reload asks for items 20 to 39.
                            pagination = paginationMapper.map(it).apply {
                                offset += limit
                            }
                            paginatedListBaseAudioMapper.map(it)
                        }
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(Function<Throwable, Single<Nothing>> { error ->
                            throw CompositeException(error, sharperException)
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Replaces any existing list, so calling this again restarts the list
                            // from the page just fetched.
                            audiosData.setValue(it.toMutableList())
                            this.loading = false
                        }, {
                            logError(it)
                            // Reset on both success and failure so the view can request loading
                            // again.
                            this.loading = false
                        })
                )
            }
        }
    }

    override fun reload() {
        linkUrl?.let {
            loading = true
            val sharperException = RxSharperException()
            addDisposable(
                getAudiosFromLinkUseCase
                    .invoke(it, pagination.offset, pagination.limit)
                    .map {
                        pagination = paginationMapper.map(it).apply {
                            offset += limit
                        }
                        paginatedListBaseAudioMapper.map(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(Function<Throwable, Single<Nothing>> { error ->
                        throw CompositeException(error, sharperException)
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The new page is added to the existing list in place and the same list is
                        // set again so observers are notified; when no list has been published yet
                        // nothing is added, although pagination has already moved on.
                        audiosData.value?.apply {
                            addAll(it)
                            audiosData.setValue(this)
                        }
                        this.loading = false
                    }, {
                        logError(it)
                        this.loading = false
                    })
            )
        }
    }

    override fun updateAudioState(audioId: String, state: String) {
        // Pushes the pair to observers without checking that the audio id is in the current list.
        audioStateData.setValue(Pair(audioId, state))
    }

    override fun setSelectedProgram(audio: BaseAudioVO) {
        // Does nothing if no audio list has been published yet.
        audiosData.value?.let { list ->
            val startIndex: Int = list.indexOf(audio)
            // indexOf compares by equals, so an audio not found in the current list returns -1 and
            // no playlist is published.
            if (startIndex != -1 && startIndex < list.size) {
                playlistData.setValue(
                    if (audio == list[0]) {
                        AudioUtils.takeFirstTen(list)
                    } else {
                        AudioUtils.takeWindowAround(audio, list)
                    }
                )
            }
        }
    }

    override fun setAudioStatus(audioId: String, isPlaying: Boolean) {
        // Only stores the pair in audioFlagData.
        audioFlagData.setValue(Pair(audioId, isPlaying))
    }

    override fun trackSectionPage() {
        // Does nothing until a section load has succeeded and stored the section, and reuses the
        // path and name from that load.
        section?.let { section ->
            trackSection(section, programPath, sectionName)
        }
    }

    override fun trackEvent46() {
        launchMgr.trackLaunchEvent(MelodiaFmEvents.EVENT46.eventName)
    }

    private fun trackSection(
        programSectionVO: ProgramSectionVO, programPath: String?, sectionName: String?
    ) {
        // Used when the section was loaded without a program path.
        val path = programPath ?: "/programa/undefined/"
        // Title as a lower-case slug with accents stripped
        val normalizedTitle = Normalizer.normalize(
            programSectionVO.title
                .trim()
                .replace(" ", "-")
                .toLowerCase(TimeUtils.spainLocale),
            Normalizer.Form.NFD
        )
        // For example, with no program path and the title " Mi Sección ", the title is trimmed,
        // spaces become hyphens and it is lower-cased to "mi-sección", then NFD decomposes the
        // accented letter before diacriticsRegex removes the matches and the result is appended to
        // "/programa/undefined/". Each single space becomes one hyphen, so two spaces in a row
        // give two hyphens.
        val pagePath = path + diacriticsRegex.replace(normalizedTitle, "")

        // The raw title is both the constructor argument and the title field, while the slug goes
        // only into the page path; sectionName may be null.
        launchMgr.trackRadioPage(RadioPageMetrics(pagePath, programSectionVO.title).apply {
            this.sectionName = sectionName
            this.title = programSectionVO.title
            this.initializedByUser = this@SectionDetailPresenterImpl.initialized
        }, false)

        // Sent after each page tracking call, so every successful section load and every
        // trackSectionPage with a stored section sends one view event.
        comscoreManager.sendViewEvent()
    }
}
