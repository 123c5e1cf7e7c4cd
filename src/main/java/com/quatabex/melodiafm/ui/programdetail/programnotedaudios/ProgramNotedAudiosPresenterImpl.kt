/*
 * Pages a programme's audio cuts from a link. Each loadMoreAudios asks the use case for the
 * current offset and limit. It stores the page's pagination with the offset moved on by one page,
 * maps the page to audios and appends them on the main thread. Errors are logged together with a
 * RxSharperException made at the call. Selection and sharing are plain LiveData setters.
 * audioQueueFrom cuts the play queue from the loaded list.
 */
package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.AudioUtils
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

/**
 * A programme's audio cuts, page by page (the programme detail job).
 */
class ProgramNotedAudiosPresenterImpl(
    private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase,
    private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper,
    private val paginationMapper: PaginationMapper,
    private val launchMgr: MelodiaFMLaunchMgr
) : BasePresenter(), ProgramNotedAudiosPresenter {
    /**
     * True from the start of a request until its success or its error.
     */
    override var isLoading = false
        private set
    /**
     * Null until a page is mapped; it is written inside map, which runs on the io thread.
     */
    override var pagination: PaginationVO? = null
        private set
    override val audiosLiveData = MutableLiveData<MutableList<BaseAudioVO>>()
    override val selectedAudioLiveData = MutableLiveData<BaseAudioVO>()
    override val sharedAudioLiveData = MutableLiveData<BaseAudioVO>()

    override fun loadMoreAudios(programDetailUrl: String) {
        isLoading = true
        // Before the first page, a default PaginationVO supplies the offset and limit.
        val page = pagination ?: PaginationVO()
        // Created up front so errors from the chain carry the calling site
        val sharperException = RxSharperException()
        // Handed to BasePresenter's addDisposable rather than kept here.
        addDisposable(
            getAudiosFromLinkUseCase.invoke(programDetailUrl, page.offset, page.limit)
                .map {
                    // As in the full programmes, offset moves on by one page for the next request.
                    pagination = paginationMapper.map(it).apply { offset += limit }
                    // Example: a page mapped with offset 0 and limit 20 is stored with offset 20,
                    // so the next call asks from 20.
                    paginatedListBaseAudioMapper.map(it)
                }.subscribeOn(Schedulers.io())
                .onErrorResumeNext { error: Throwable ->
                    throw CompositeException(error, sharperException)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ audios ->
                    audiosLiveData.setValue((audiosLiveData.value ?: mutableListOf()).apply { addAll(audios) })
                    // The existing list is appended in place and set again so observers are
                    // notified; the first page starts a new list.
                    isLoading = false
                }, { error ->
                    logError(error)
                    // A failed request leaves the list and pagination as they were, so the next
                    // call asks the same offset again.
                    isLoading = false
                })
        )
    }

    override fun setSelectedProgram(audio: BaseAudioVO) = selectedAudioLiveData.setValue(audio)
    override fun shareSelectedAudio(audio: BaseAudioVO) = sharedAudioLiveData.setValue(audio)

    /**
     * The queue is cut from the audios loaded so far; nothing is fetched for it.
     */
    override fun audioQueueFrom(audio: BaseAudioVO): List<BaseAudioVO> {
        val audios = audiosLiveData.value.orEmpty()
        // Uses == against the first loaded audio. With an empty list, firstOrNull is null, so the
        // window branch runs on an empty list.
        return if (audio == audios.firstOrNull()) AudioUtils.takeFirstTen(audios) else AudioUtils.takeWindowAround(audio, audios)
    }
}
