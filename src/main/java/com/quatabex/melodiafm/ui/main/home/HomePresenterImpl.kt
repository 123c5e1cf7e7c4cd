/*
 * Serves the home screen and a media-browse tree of programs, stations, sections, episodes and
 * live signals. The load methods call use cases on the io scheduler, map the results to view
 * objects and post them to LiveData on the main thread, passing each subscription to
 * addDisposable. The builder methods turn view objects into MediaMetadataCompat lists, each tagged
 * with a kind-of-content name, a parent media id and a flags value. Most builders read
 * currentProgramTabUrl, which navigateTo and onSearchQuery set, so the tab must be set before
 * building. The presenter also sends page metrics through launchMgr and comscoreManager.
 */
package com.quatabex.melodiafm.ui.main.home

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.data.extension.logException
import com.dorroria.ondaceroradio.usecase.extension.RxSharperException
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetStationProgramsFromUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetCoverUrlsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSuperHighlightsUrlsUseCase
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.LiveVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.entity.StationVO
import com.dorroria.shared.extension.Crop.CROP_BIG_SQUARE_480
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.Event
import com.dorroria.shared.utils.TimeUtils
import com.quatabex.melodiafm.entity.PropertyCoverVO
import com.quatabex.melodiafm.entity.SuperHighlightVO
import com.quatabex.melodiafm.mapper.PropertyCoverMapper
import com.quatabex.melodiafm.mapper.SuperHighlightsMapper
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * All collaborators come in through the constructor. The BasePresenter base supplies
 * addDisposable, which every Rx subscription here is handed to.
 */
class HomePresenterImpl(
    private val getStationProgramsFromUrlUseCase: GetStationProgramsFromUrlUseCase,
    private val getCoverUrlsUseCase: GetCoverUrlsUseCase,
    private val getSuperHighlightsUrlsUseCase: GetSuperHighlightsUrlsUseCase,
    private val propertyCoverMapper: PropertyCoverMapper,
    private val superHighlightsMapper: SuperHighlightsMapper,
    private val programMapper: ProgramMapper,
    private val getAudiosFromLinkUseCase: GetAudiosFromLinkUseCase,
    private val paginatedListBaseAudioMapper: PaginatedListBaseAudioMapper,
    private val paginationMapper: PaginationMapper,
    private val launchMgr: MelodiaFMLaunchMgr,
    private val getProgramDetailUseCase: GetProgramDetailUseCase,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), HomePresenter {

    /**
     * String keys the builders use to put custom values into MediaMetadataCompat beside the
     * standard METADATA_KEY_* constants.
     */
    companion object {
        private const val KEY_CUSTOM_METADATA_KIND_OF_CONTENT = "CUSTOM_METADATA_KIND_OF_CONTENT"
        private const val METADATA_KEY_ALBUM_PARENT_MEDIA = "METADATA_KEY_ALBUM_PARENT_MEDIA"
        private const val KEY_CUSTOM_METADATA_KEY_FLAGS = "com.atresmedia.media.METADATA_KEY_FLAGS"
        private const val KEY_CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA = "CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA"
        private const val METADATA_KEY_BROWSABLE = "IS_BROWSABLE"

        /**
         * The builders store a constant's name, not its ordinal, under
         * KEY_CUSTOM_METADATA_KIND_OF_CONTENT, so renaming a constant changes the stored value.
         */
        enum class KindOfContentEnum {
            TYPE_TITLE,
            TYPE_FAVORITES,
            TYPE_FULL_PROGRAMS,
            TYPE_FAVORITES_PLAYLIST,
            TYPE_PROGRAM_DETAIL,
            TYPE_STATIONS,
            TYPE_SECTIONS,
            TYPE_PROGRAM_SECTION,
            TYPE_PROPERTY,
            TYPE_LIVE,
            TYPE_PROGRAM_HIGHLIGHT,
            TYPE_LOCAL
        }
    }

    /**
     * Written only by showToast. It holds the mapped super highlights, or an empty list after a
     * failed load.
     */
    private val highlightsLiveData = MutableLiveData<List<SuperHighlightVO>>()
    private val coverLiveData = MutableLiveData<PropertyCoverVO>()
    private val audioStateLiveData = MutableLiveData<Pair<String, String>>()
    private val programsInfoLiveData = MutableLiveData<List<ProgramVO>>()
    private val programDetailEventLiveData = MutableLiveData<Event<String>>()
    private val liveItemLiveData = MutableLiveData<LiveItemVO>()

    private val HOME_URL = "/"
    private val HOME_TITLE = "Portada"

    /**
     * Starts true and turns false once a cover or a search page has been delivered. While it is
     * true, setLoading fetches the cover even when not asked to.
     */
    private var coverPending = true
    /**
     * A single shared empty list, compared against the current highlights value in showToast so an
     * empty list is not posted twice in a row.
     */
    private val emptyList = emptyList<Nothing>()
    /**
     * The parent media id that most builders stamp on their items. navigateTo and onSearchQuery
     * replace it.
     */
    private var currentProgramTabUrl = ""
    /**
     * Holds offset and limit for getAudiosFromLinkUseCase. onSearchQuery resets the offset and
     * then replaces the whole object with the pagination of the response.
     */
    private var pagination: PaginationVO = PaginationVO()

    /**
     * Typed Any. onSearchQuery fills it with a MutableList of the mapped audios.
     */
    private val programsLiveData: MutableLiveData<Any> = MutableLiveData()

    override val currentUrl: String get() = currentProgramTabUrl

    /**
     * These overrides only re-expose the private holders under the interface names:
     * loadingLiveData carries the cover, paginationLiveData the highlights, liveInfoLiveData the
     * search audios, playlistLiveData the detail-link events and favoritesLiveData the chosen live
     * item.
     */
    override val loadingLiveData get() = coverLiveData

    override val paginationLiveData get() = highlightsLiveData

    override val programLiveData get() = programsInfoLiveData

    override val liveInfoLiveData get() = programsLiveData

    override val playlistLiveData get() = programDetailEventLiveData

    override val favoritesLiveData get() = liveItemLiveData

    /**
     * Fetches the programs at url with null as the second argument and maps each business object
     * to a ProgramVO. The whole list replaces programsInfoLiveData. On failure the error is only
     * logged and the previous value stays.
     */
    override fun loadProgram(url: String) {
        getStationProgramsFromUrlUseCase.invoke(url, null)
            .subscribeOn(Schedulers.io())
            .map { it.map { programBo -> programMapper.toProgramVO(programBo) } }
            .let { single ->
                // an exception created here keeps this call site in the reported error
                val sharperException = RxSharperException()
                // Throwing inside onErrorResumeNext turns the resume into a new error, so the
                // subscriber's error callback receives a CompositeException of the original error
                // and the one made above.
                single.onErrorResumeNext { error: Throwable ->
                    throw CompositeException(error, sharperException)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { programsList ->
                    programsInfoLiveData.value = programsList
                },
                {
                    logException(it)
                }
            ).let { addDisposable(it) }
    }

    /**
     * Fetches the cover only when none has arrived yet or the caller asks for it. For example,
     * after one success setLoading(false) does nothing, but setLoading(true) loads again.
     */
    override fun setLoading(askingForCover: Boolean) {
        if (coverPending || askingForCover) {
            getCoverUrlsUseCase.getCoverUrls()
                .subscribeOn(Schedulers.io())
                .map { propertyCoverMapper.toPropertyCoverVo(it) }
                .let { single ->
                    // an exception created here keeps this call site in the reported error
                    val sharperException = RxSharperException()
                    single.onErrorResumeNext { error: Throwable ->
                        throw CompositeException(error, sharperException)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        coverLiveData.value = it
                        // Cleared only on success, so a failed load leaves the next setLoading
                        // call free to try again.
                        coverPending = false
                    },
                    {
                        logException(it)
                    }
                ).let { addDisposable(it) }

        }
    }

    override fun showToast(url: String) {
        // Loads highlights for url and maps each one. This path has no RxSharperException
        // wrapping, so its errors reach logException unwrapped.
        getSuperHighlightsUrlsUseCase.getSuperHighlightsUrls(url)
            .subscribeOn(Schedulers.io())
            .map { it.map { superHighlightBO -> superHighlightsMapper.toSuperHighlightVo(superHighlightBO) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The list is posted only when its first item has type 0 and a non-blank link.
                    // For example, [type 1, …] or a first item with a blank link is dropped
                    // silently and the old value stays.
                    if (it.isNotEmpty() && it[0].type == 0 && !it[0].link.isNullOrBlank()) {
                        highlightsLiveData.value = it
                    }
                },
                {
                    logException(it)
                    // List equality is structural, so any empty current value counts as equal and
                    // is not posted again. A null current value differs, so the empty list is
                    // posted.
                    if (highlightsLiveData.value != emptyList)
                        highlightsLiveData.value = emptyList
                }
            ).let { addDisposable(it) }

    }

    /**
     * Starts a fresh first page for programTabUrl. The offset is forced to 0 while the limit kept
     * from the last response is reused, and the tab url becomes the parent media id for later
     * builders.
     */
    override fun onSearchQuery(
        programTabUrl: String
    ) {
        currentProgramTabUrl = programTabUrl
        pagination.offset = 0
        getAudiosFromLinkUseCase.invoke(
            programTabUrl,
            pagination.offset,
            pagination.limit
        )
            .map {
                // This runs on the io scheduler, because subscribeOn sits below it and applies
                // upstream. The next request's offset is derived here: for a response with limit
                // 20 and offset 0 the stored offset becomes 20.
                val paginationVo = paginationMapper.map(it)
                paginationVo.offset += paginationVo.limit
                pagination = paginationVo
                paginatedListBaseAudioMapper.map(it)
            }
            .subscribeOn(Schedulers.io())
            .let { single ->
                // an exception created here keeps this call site in the reported error
                val sharperException = RxSharperException()
                single.onErrorResumeNext { error: Throwable ->
                    throw CompositeException(error, sharperException)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A delivered page also counts as the pending cover being satisfied, so a
                    // later setLoading(false) skips the cover fetch.
                    programsLiveData.value = it.toMutableList()
                    coverPending = false
                },
                { logException(it) }
            )
            .let { addDisposable(it) }
    }

    /**
     * No filtering happens: each program becomes one item in input order, and the same keyword is
     * stored as ALBUM on every item. An empty programs list returns an empty ArrayList.
     */
    override fun filterByKeyword(
        keyword: String?,
        programs: List<ProgramVO>
    ): java.util.ArrayList<MediaMetadataCompat> {
        val itemsList = programs.map { program ->
            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_PROGRAM_HIGHLIGHT.name
                    )
                    // Uses the tab url as it stands now, so call navigateTo or onSearchQuery first
                    // or the parent is stale or empty.
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentProgramTabUrl)
                    putString(METADATA_KEY_TITLE, program.name)

                    program.subtitle?.let {
                        putString(METADATA_KEY_DISPLAY_SUBTITLE, it)
                    }

                    // Art and icon both get the same 480 square crop. Without an image url,
                    // neither key is set.
                    program.image?.url?.let { it ->
                        putString(
                            METADATA_KEY_ALBUM_ART_URI,
                            it.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                        putString(
                            METADATA_KEY_DISPLAY_ICON_URI,
                            it.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                    }
                    // Only the first link whose type is exactly "audio" is used. Other types or a
                    // null url leave the media uri unset.
                    program.links.find { it.type == "audio" }?.url?.let {
                        putString(METADATA_KEY_MEDIA_URI, it)
                    }
                    // Tags are joined as "a, b". A null or empty list leaves ARTIST unset rather
                    // than blank.
                    program.tags?.let {
                        if (it.isNotEmpty()) {
                            putString(
                                MediaMetadataCompat.METADATA_KEY_ARTIST,
                                it.joinToString(", ")
                            )
                        }
                    }

                    putString(METADATA_KEY_MEDIA_ID, program.id)
                    // Browsable is 1 here, while buildLiveItems sets 0. The flags value 1 is
                    // shared with sortItems and buildProgramItems.
                    putLong(METADATA_KEY_BROWSABLE, 1)
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 1)
                    putString(METADATA_KEY_ALBUM, keyword)
                }
                .build()
        }
        return ArrayList(itemsList)
    }

    override fun buildSectionItems(
        context: Context,
        stationList: List<StationVO>
    ): java.util.ArrayList<MediaMetadataCompat> {
        // Each call tracks the station-change page with background false and sends a view event,
        // so building the list has metric side effects every time.
        val metrics =
            RadioPageMetrics("/cambiar-emisora", "Emisora")
                .apply {
                    initializedByUser = initialized
                }

        launchMgr.trackRadioPage(metrics, false)
        comscoreManager.sendViewEvent()

        val stationsList = stationList.map { station ->
            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_STATIONS.name
                    )
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentProgramTabUrl)
                    putString(METADATA_KEY_MEDIA_ID, station.stationId)
                    putString(METADATA_KEY_TITLE, station.name)
                    // This value is replaced further down, because a second put on the same key
                    // wins. Only ARTIST keeps the frequency.
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, station.frequency)
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, station.frequency)
                    // stations come without an image, so a bundled one is used
                    putString(
                        METADATA_KEY_ALBUM_ART_URI,
                        Uri.parse("android.resource://" + context.packageName + "/2131231133")
                            .toString()
                    )
                    // Flags 2 is the value also used for full programs, program-section episodes
                    // and live items.
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 2)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, KindOfContentEnum.TYPE_STATIONS.name)
                }
                .build()
        }

        return ArrayList(stationsList)
    }

    override fun filterItems(tabListTitles: List<PropertyVO>): java.util.ArrayList<MediaMetadataCompat> {
        val propertyList = tabListTitles.map { property ->
            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_PROPERTY.name
                    )
                    // Stored as the strings "true" or "false", not as a long. Only category equal
                    // to "TYPE_PODCAST" gives "true", and a null category gives "false".
                    putString(
                        KEY_CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA,
                        if (property.category == "TYPE_PODCAST") "true" else "false"
                    )

                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentProgramTabUrl)
                    putString(METADATA_KEY_MEDIA_ID, property.id)
                    // The title is the property id, the same value as the media id.
                    putString(METADATA_KEY_TITLE, property.id)
                    putString(METADATA_KEY_DISPLAY_SUBTITLE, property.intro)
                }.build()
        }
        return ArrayList(propertyList)
    }

    /**
     * Maps each audio in order to a full-program item. An empty input gives an empty ArrayList.
     */
    override fun toViewItems(fullProgramsList: List<BaseAudioVO>): java.util.ArrayList<MediaMetadataCompat> {
        val metricsToAudition = fullProgramsList.map { podcast ->
            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_FULL_PROGRAMS.name
                    )
                    // currentUrl is currentProgramTabUrl, so this matches the other
                    // builders.
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentUrl)
                    putString(METADATA_KEY_MEDIA_ID, podcast.id)
                    putString(METADATA_KEY_TITLE, podcast.name)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, podcast.description)
                    // A null duration passes null to TimeUtils.formatSeconds, and whatever it
                    // returns becomes ARTIST.
                    putString(
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        TimeUtils.formatSeconds(podcast.duration?.toString())
                    )

                    // The media uri is the audio id, the same as the media id, not a stream url.
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, podcast.id)

                    podcast.image?.url?.let { urlImage ->
                        putString(
                            METADATA_KEY_ALBUM_ART_URI,
                            urlImage.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                        putString(
                            METADATA_KEY_DISPLAY_ICON_URI,
                            urlImage.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                    }
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 2)
                    // Replaces the description put earlier, so DISPLAY_DESCRIPTION ends up as the
                    // kind-of-content name, as in the other builders that repeat this put.
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, KindOfContentEnum.TYPE_FULL_PROGRAMS.name)
                }
                .build()
        }
        return ArrayList(metricsToAudition)
    }

    /**
     * This only sends metrics; nothing is reloaded. fromBackground is passed straight to
     * trackRadioPage.
     */
    override fun setRefreshing(fromBackground: Boolean) {
        // Tracks the home page ("/", "Portada") and sends a view event. This is the only caller
        // here that passes its own background flag to trackRadioPage.
        val metrics =
            RadioPageMetrics(
                HOME_URL,
                HOME_TITLE
            ).apply { initializedByUser = initialized }
        launchMgr.trackRadioPage(metrics, fromBackground)
        comscoreManager.sendViewEvent()
    }

    /**
     * Nothing is sorted: sections map one to one in input order. A null section still yields an
     * item whose string values are all null.
     */
    override fun sortItems(
        programSectionsList: List<ProgramSectionVO?>
    ): java.util.ArrayList<MediaMetadataCompat> {
        val programList = programSectionsList.map { section ->
            val sectionImageLarge =
                section?.image?.url?.appendCropPath(CROP_BIG_SQUARE_480)
            // The media id is the url of the section's first link, or null when the section has
            // no links.
            val sectionProgramId = section?.links?.getOrNull(0)?.url

            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_SECTIONS.name
                    )
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentProgramTabUrl)
                    putString(METADATA_KEY_MEDIA_ID, sectionProgramId)
                    putString(METADATA_KEY_DISPLAY_SUBTITLE, section?.description)
                    putString(METADATA_KEY_TITLE, section?.name)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, section?.description)
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, section?.name)
                    // Looks for the first link of type "audios" (plural), unlike the "audio"
                    // lookup in filterByKeyword. If none is found, the media uri is null.
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, section?.links?.find { it.type == "audios" }?.url)
                    // Only the icon gets the cropped image here, and ALBUM_ART_URI is left unset.
                    putString(METADATA_KEY_DISPLAY_ICON_URI, sectionImageLarge)
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 1)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, KindOfContentEnum.TYPE_SECTIONS.name)
                }
                .build()
        }
        return ArrayList(programList)
    }

    /**
     * Turns each audio into a program-section episode. Like toViewItems, it uses the id as both
     * media id and media uri.
     */
    override fun parseResults(programSection: List<BaseAudioVO>): java.util.ArrayList<MediaMetadataCompat> {
        val episodesList = programSection.map { base ->

            MediaMetadataCompat.Builder()
                .apply {
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_PROGRAM_SECTION.name
                    )
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, currentProgramTabUrl)

                    base.image?.url?.let {
                        putString(
                            METADATA_KEY_ALBUM_ART_URI,
                            it.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                        putString(
                            METADATA_KEY_DISPLAY_ICON_URI,
                            it.appendCropPath(CROP_BIG_SQUARE_480)
                        )
                    }
                    putString(METADATA_KEY_MEDIA_ID, base.id)
                    putString(METADATA_KEY_TITLE, base.name)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, base.description)
                    // ARTIST repeats the description, which can be null.
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, base.description)
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, base.id)
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 2)
                    putString(METADATA_KEY_DISPLAY_DESCRIPTION, KindOfContentEnum.TYPE_PROGRAM_SECTION.name)
                }
                .build()
        }
        return ArrayList(episodesList)
    }

    override fun updateItem(audioId: String, state: String) {
        // Posts the pair (audioId, state). Each call replaces the previous pair, so only the
        // latest update is held.
        audioStateLiveData.value = Pair(audioId, state)
    }

    /**
     * Only records the tab. Nothing is loaded, so builders called later use this url as parent
     * media.
     */
    override fun navigateTo(currentTab: String) {
        currentProgramTabUrl = currentTab
        Timber.d("AUTO currentProgramTabUrl: $currentTab")
    }

    /**
     * Makes one item per tab of the given program. The parent media id is the program id rather
     * than currentProgramTabUrl, and each tab url becomes a media id.
     */
    override fun buildProgramItems(it: ProgramVO): java.util.ArrayList<MediaMetadataCompat> {
        val programSections =
            it.tabs.map { tab ->
                MediaMetadataCompat.Builder()
                    .apply {
                        putString(
                            KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                            KindOfContentEnum.TYPE_PROGRAM_DETAIL.name
                        )
                        putString(METADATA_KEY_ALBUM_PARENT_MEDIA, it.id)
                        putString(METADATA_KEY_MEDIA_ID, tab.url)
                        putString(METADATA_KEY_TITLE, tab.title)
                        putString(METADATA_KEY_DISPLAY_DESCRIPTION, tab.title)
                        putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 1)
                        putString(METADATA_KEY_DISPLAY_DESCRIPTION, KindOfContentEnum.TYPE_PROGRAM_DETAIL.name)
                    }
                    .build()
            }

        return ArrayList(programSections)
    }

    /**
     * Builds one playable item per live entry. When fromBackground is exactly false, each item
     * also tracks the home page with its live title; for example, 3 items give 3 trackRadioPage
     * calls. A null or true value sends no metrics.
     */
    override fun buildLiveItems(
        liveVO: LiveVO,
        album: String?,
        fromBackground: Boolean?
    ): java.util.ArrayList<MediaMetadataCompat> {
        val list = liveVO.items.map { live ->
            if (fromBackground == false) {
                val metrics =
                    RadioPageMetrics("/", "Portada")
                        .apply {
                            titleLive = live.title
                            initializedByUser = initialized
                        }

                // The background argument is always true here, whatever fromBackground was, since
                // this branch only runs when it is false.
                launchMgr.trackRadioPage(metrics, true)
                comscoreManager.sendViewEvent()
            }

            MediaMetadataCompat.Builder()
                .apply {
                    // Live items use a fixed parent id instead of currentProgramTabUrl, so
                    // navigateTo has no effect on them.
                    putString(METADATA_KEY_ALBUM_PARENT_MEDIA, "/melodiafm/")
                    putString(
                        KEY_CUSTOM_METADATA_KIND_OF_CONTENT,
                        KindOfContentEnum.TYPE_LIVE.name
                    )
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, live.title)
                    // The subtitle is the schedule when there is one, otherwise the title
                    // repeated.
                    live.title.let { title ->
                        if (live.schedule != null) {
                            putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                                live.schedule
                            )
                        } else {
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, title)
                        }
                    }
                    // The raw image url is used with no crop. Without an image or url, no art or
                    // icon keys are set.
                    live.image?.let { image ->
                        image.url?.let { url ->
                            putString(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                url
                            )
                            putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                                url
                            )
                        }
                    }
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, live.streamUrl)
                    // An empty presenters list leaves ARTIST unset. Two presenters give "A, B".
                    if (live.presenters.isNotEmpty()) {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ARTIST,
                            live.presenters.joinToString(", ")
                        )
                    }
                    // Without a url, the media id is the current time in milliseconds, so
                    // it differs on every build.
                    live.url?.let {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.toString())
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, it)
                    } ?: run {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                            System.currentTimeMillis().toString()
                        )
                    }
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, live.title)
                    putLong(METADATA_KEY_BROWSABLE, 0)
                    putLong(KEY_CUSTOM_METADATA_KEY_FLAGS, 2)
                    // Replaces the ALBUM value put from the live url above, so ALBUM always ends
                    // up as the album argument.
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                }
                .build()
        }

        return ArrayList(list)
    }

    override fun playLive(liveVO: LiveVO, type: AudioServiceManager.LiveSignalChannel) {
        // The first item whose channel name parses to the channel is picked (an unknown name
        // counts as LIVE). Only the LIVE channel is
        // posted; any other channel does nothing.
        val channelSelected = liveVO.items.find {
            AudioServiceManager.parseLiveSignalChannel(it.channelName) == type
        }
        if (channelSelected != null && type == AudioServiceManager.LiveSignalChannel.LIVE) {
            liveItemLiveData.value = channelSelected
        }
    }

    /**
     * Only sends a launch event. No data is reloaded.
     */
    override fun refresh() {
        launchMgr.trackLaunchEvent(
            MelodiaFmEvents.EVENT99.eventName
        )
    }

    override fun playProgram(programVO: ProgramVO) {
        // The first link with type "self" is used. Without such a link, or without its url,
        // nothing is posted.
        val selfAction = programVO.links.find { programAction -> programAction.type == "self" }
        selfAction?.let { action ->
            action.url?.let { url ->
                programDetailEventLiveData.value = Event(url)
            }
        }
    }

    override fun onSuperHighlightSelected(superHighlight: SuperHighlightVO) {
        // Posts the link as a one-shot Event for the detail screen. A null link posts nothing.
        superHighlight.link?.let { programDetailEventLiveData.value = Event(it) }
    }
}
