/*
 * Pages audios from a tab URL through GetAudiosFromLinkUseCase, mapping them on an IO thread and
 * publishing them to audiosLiveData on the main thread. Both load methods share pagination: each
 * response replaces it and moves the offset on, so loadMorePrograms continues from where the
 * previous page ended. loadInitialPrograms runs only until a first successful load. The loading
 * flag is raised when a request starts and lowered in both its success and error callbacks.
 */
package com.quatabex.melodiafm.ui.programdetail.fullprograms

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.AudioUtils
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers

class FullProgramsPresenterImpl(
    private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase,
    private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper,
    private val paginationMapper: PaginationMapper,
    private val launchMgr: MelodiaFMLaunchMgr,
) : BasePresenter(), FullProgramsPresenter {

    override val audiosLiveData = MutableLiveData<MutableList<BaseAudioVO>>()
    override val audioQueueLiveData = MutableLiveData<List<BaseAudioVO>>()
    override val audioStateLiveData = MutableLiveData<Pair<String, String>>()
    override val selectedAudioLiveData = MutableLiveData<BaseAudioVO>()
    override var pagination = PaginationVO()
    /**
     * Cleared only on a successful initial load, so a failed first load can be retried but later
     * calls do nothing.
     */
    private var firstLoad = true

    override fun isLoading(): Boolean {
        return loading
    }

    private var loading = false

    override fun setAudioState(audioId: String, state: String) {
        audioStateLiveData.setValue(audioId to state)
    }

    override fun updateAudioQueue(audio: BaseAudioVO) {
        val audios = audiosLiveData.value
        if (audios != null) {
            // indexOf compares with equals; an audio not in the list gives -1, and then nothing is
            // published.
            audios.indexOf(audio).takeIf { index ->
                index != -1 && index < audios.size
            }?.let {
                // When the audio equals the list's first element, the queue comes from
                // AudioUtils.takeFirstTen; otherwise it comes from AudioUtils.takeWindowAround for
                // that audio.
                audioQueueLiveData.setValue(if (audio == audios[0]) AudioUtils.takeFirstTen(audios) else AudioUtils.takeWindowAround(audio, audios))
            }
        }
    }

    override fun loadInitialPrograms(programTabUrl: String) {
        if (firstLoad) {
            loading = true
            // Reset so the first page always starts at 0, whatever an earlier pagination held.
            pagination.offset = 0
            // Created up front so errors from the chain carry the calling site
            val sharperException = RxSharperException()
            // LiveData.setValue must run on the main thread, hence observeOn before subscribe;
            // errors are wrapped together with sharperException before they reach logError.
            addDisposable(
                getAudiosFromLinkUseCase.invoke(programTabUrl, pagination.offset, pagination.limit)
                    .map {
                        // The response replaces pagination, and offset moves on by one page. For
                        // example, offset 0 and limit 10 make the next request start at 10.
                        pagination = paginationMapper.map(it).apply {
                            offset += limit
                        }
                        paginatedListBaseAudioMapper.map(it)
                    }.subscribeOn(Schedulers.io())
                    .onErrorResumeNext { error: Throwable ->
                        throw CompositeException(error, sharperException)
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ audios ->
                        audiosLiveData.setValue(audios.toMutableList())
                        firstLoad = false
                        loading = false
                    }, { error ->
                        logError(error)
                        loading = false
                    })
            )
        }
    }

    /**
     * Appends the next page to the existing list in place and sets it again so observers are
     * notified. If audiosLiveData has no value yet, the page is dropped, though pagination has
     * already advanced.
     */
    override fun loadMorePrograms(programTabUrl: String) {
        // There is no guard against a request already in flight; callers can check isLoading
        // first.
        loading = true
        // Created up front so errors from the chain carry the calling site
        val sharperException = RxSharperException()
        addDisposable(
            getAudiosFromLinkUseCase.invoke(programTabUrl, pagination.offset, pagination.limit)
                .map {
                    // Same advance as the first load: a response with offset 10 and limit 10 sets
                    // the next start to 20.
                    pagination = paginationMapper.map(it).apply {
                        offset += limit
                    }
                    paginatedListBaseAudioMapper.map(it)
                }.subscribeOn(Schedulers.io())
                .onErrorResumeNext { error: Throwable ->
                    throw CompositeException(error, sharperException)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ audios ->
                    audiosLiveData.value?.apply { addAll(audios) }?.let { audiosLiveData.setValue(it) }
                    loading = false
                }, { error ->
                    logError(error)
                    loading = false
                })
        )
    }

    override fun setSelectedAudio(baseAudioVO: BaseAudioVO) {
        selectedAudioLiveData.setValue(baseAudioVO)
    }

    override fun trackProgramEvent() {
        launchMgr.trackLaunchEvent(MelodiaFmEvents.EVENT46.eventName)
    }
}
