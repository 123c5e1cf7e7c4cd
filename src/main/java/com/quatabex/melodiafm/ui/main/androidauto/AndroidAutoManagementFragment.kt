/*
 * Acts as a view-less bridge between the app's presenters and the car's media browse tree. A
 * receiver takes each string broadcast about an item the car opened or asked to play, then hands
 * its media id to the presenter that loads that level of the tree or starts playback. Presenter
 * LiveData are observed on the view's lifecycle. Each change sends an ACTION_UPDATE_MEDIA_ITEMS
 * broadcast with the package name and the connection flag, or, once a car is connected, the loaded
 * list itself. navData is the state shared by both paths: observers fill its properties and
 * audios, and the receiver reads them to resolve a play request. The receiver is registered in
 * onStart and unregistered in onDestroy, observers are set up in onViewCreated, and onDestroyView
 * reports the connection as lost.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.room.ScreenTaskRunnable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorroria.shared.androidauto.AndroidAutoNavData
import com.dorroria.shared.androidauto.AppBrowseTreeConfigProvider
import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.androidauto.LifecycleOwnerWrapper
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.entity.SelectedAudioSourceEnum
import com.dorroria.shared.ui.BasePresenter
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.common.MusicServiceConnection
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenter
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenterImpl
import com.quatabex.melodiafm.ui.main.MainPresenter
import com.quatabex.melodiafm.ui.main.MainPresenterImpl
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import com.quatabex.melodiafm.ui.main.home.HomePresenter
import com.quatabex.melodiafm.ui.main.home.HomePresenterImpl
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandPresenter
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandPresenterImpl
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandProgramsPresenter
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandProgramsPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailPresenter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsPresenter
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsPresenterImpl
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailPresenter
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailPresenterImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Presenters come from Koin: the viewModel ones are scoped to this fragment, while mainPresenter
 * and signalPresenter are shared with the hosting activity, so their state outlives this
 * fragment's views.
 */
class AndroidAutoManagementFragment : Fragment() {

    /**
     * Filled by the program-detail observer, the root-categories action and sendOpenedAudios, and
     * read by the receiver, which looks up play requests in audios and records the last parent in
     * currentParentMedia.
     */
    val navData = AndroidAutoNavData()
    private var pendingRefresh = false
    /**
     * Set to false after the mediator's sources are first added, so later views know those sources
     * must be removed before they are added again.
     */
    private var firstLoad = true
    /**
     * Read and cleared by attachParentMediaId: a non-empty value is stamped on the next list that
     * is sent, then reset to empty, so only that one list carries it.
     */
    var parentMediaId = ""

    var initialLoad = true
    val homePresenter: HomePresenter by viewModel<HomePresenterImpl>()
    private val programDetailPresenter: ProgramDetailPresenter by viewModel<ProgramDetailPresenterImpl>()
    private val mainPresenter: MainPresenter by activityViewModel<MainPresenterImpl>()
    val signalPresenter: SignalPresenter by activityViewModel<SignalPresenterImpl>()
    private val onDemandPresenter: OnDemandPresenter by viewModel<OnDemandPresenterImpl>()
    private val selectStationPresenter: SelectStationPresenter by viewModel<SelectStationPresenterImpl>()
    private val programSectionsPresenter: ProgramSectionsPresenter by viewModel<ProgramSectionsPresenterImpl>()
    private val sectionDetailPresenter: SectionDetailPresenter by viewModel<SectionDetailPresenterImpl>()
    private val onDemandProgramsPresenter: OnDemandProgramsPresenter by viewModel<OnDemandProgramsPresenterImpl>()
    private val autoConnectionDetector: AutoConnectionDetector by inject()
    /**
     * Merges live content, the car connection flag and updatesLiveData into one stream; the merged
     * value is only a trigger, since every emission sends the same update broadcast.
     */
    private val updatesMediatorLiveData = MediatorLiveData<Any>()
    /**
     * One of the mediator's sources: any value set here makes the mediator emit and so sends an
     * update broadcast.
     */
    private val updatesLiveData = MutableLiveData<Any>()
    val audioServiceManager: AudioServiceManager by inject()
    /**
     * Supplies the root ids, the allowed roots and the on-air and on-demand ids that kindOfContent
     * is compared against.
     */
    val browseTreeConfigProvider: AppBrowseTreeConfigProvider = AppBrowseTreeConfigProvider()
    /**
     * Registered as not exported in onStart and unregistered in onDestroy; every media id the car
     * sends passes through here before reaching the presenters.
     */
    private val clickedMediaIdReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            private var lastReceiveTime: Long = 0
            // Only accepted broadcasts move lastReceiveTime: with one at 1000 ms, one at 1300 ms
            // is dropped and the mark stays 1000, so one at 1600 ms is accepted again.
            private val debounceMillis = 500

            override fun onReceive(context: Context?, intent: Intent?) {
                // Ignore broadcasts arriving too close to the previous one
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastReceiveTime < debounceMillis) {
                    return
                }
                lastReceiveTime = currentTime
                // The intent filter already limits the action, and this check also rejects a null
                // intent.
                if (intent != null && intent.action == "android.auto.ACTION_SEND_STRING") {
                    val broadcastedApp = intent.getStringExtra("EXTRA_PACKAGE_NAME")
                    // A missing or empty package extra is accepted as this app's; only a non-empty
                    // name that differs from this context's package is rejected.
                    if (broadcastedApp?.isNotEmpty() == true && broadcastedApp != context?.packageName) {
                        Timber.d("AUTO Received EXTRA_PACKAGE_NAME $broadcastedApp not same ${context?.packageName}... return")
                        return
                    } else {
                        Timber.d("AUTO onReceive")
                    }
                    var kindOfContent: String? = null
                    // The extra holds comma-separated parts: "p1,k1" gives mediaId "p1" and
                    // kindOfContent "k1", while "p1" alone leaves kindOfContent null.
                    val childs = intent.getStringExtra("android.auto.EXTRA_STRING_CHILDS")
                    var mediaId: String? = null
                    childs?.let { mediaId = it.split(",").get(0) }
                    kindOfContent = childs?.split(",")?.getOrNull(1)
                    if (mediaId != null) {
                        Timber.d("AUTO Received from mediaId parent: $mediaId and kindOfContent $kindOfContent")
                        handleReceivedMediaIdParent(mediaId, kindOfContent)
                    } else {
                        Timber.d("AUTO Received from mediaId parent: empty")
                    }
                    // A play request is matched by evoplayerId against the audios last stored in
                    // navData; with no match, or no stored audios, the live item plays instead.
                    val mediaIdToPlay = intent.getStringExtra("android.auto.EXTRA_STRING_PLAY_MEDIA_ID")
                    if (mediaIdToPlay != null) {
                        Timber.d("AUTO itemToPlay mediaIdToPlay $mediaIdToPlay")
                        val requestedItemIndex = intent.getStringExtra("EXTRA_REQUESTED_ITEM_TO_PLAY_INDEX")
                        Timber.d("AUTO Received from mediaId to play: $mediaIdToPlay with index play $requestedItemIndex")

                        val itemToPlay =
                            navData.audios?.firstOrNull { it.evoplayerId == mediaIdToPlay }
                        if (itemToPlay != null) {
                            Timber.w("AUTO play onDemand ${itemToPlay.title} is going to play...")
                            navData.audios?.toList()?.let { audios ->
                                signalPresenter.setSignalMuted(false)
                                audioServiceManager.playerState = null
                                // A missing or non-numeric index becomes 0. An index past the end
                                // gives an empty queue, because getOrNull returns null and
                                // listOfNotNull drops it.
                                val itemIndexToPlay =
                                    requestedItemIndex?.toIntOrNull() ?: 0
                                // The queued audio is picked by index, not by the matched id; the
                                // matched item supplies only the title.
                                audioServiceManager.setAudioQueue(
                                    listOfNotNull(audios.getOrNull(itemIndexToPlay)),
                                    listOf(SelectedAudioSourceEnum.PROGRAM_DETAIL),
                                    activity,
                                    itemToPlay.title,
                                    position = 0
                                )
                            }
                        } else {
                            playLiveItem(this@AndroidAutoManagementFragment)
                        }
                    } else {
                        Timber.d("AUTO Received from mediaId to play: empty")
                    }
                    if (mediaId != null) {
                        // For a section URL exactly one of these two branches runs, because their
                        // conditions are complements: with nothing to play and a current URL the
                        // section detail loads, and otherwise the section property is selected.
                        if (mediaIdToPlay == null && homePresenter.currentUrl.isNotEmpty() && programSectionsUrlRegex.matches(mediaId!!)) {
                            Timber.d("AUTO loadSectionDetail sublevel 2 id $mediaId")
                            sectionDetailPresenter.loadSectionDetail(mediaId!!, null, null, true)
                        }
                        if ((mediaIdToPlay != null || homePresenter.currentUrl.isEmpty()) && programSectionsUrlRegex.matches(mediaId!!)) {
                            Timber.d("AUTO manageCurrentSectionProperty id $mediaId")
                            manageCurrentSectionProperty(mediaId!!)
                        }
                        // Recorded whether or not the id matched a section, so navData always
                        // holds the last parent the car opened.
                        navData.currentParentMedia = mediaId!!
                    }
                }
            }
        }

    /**
     * Dispatches by kindOfContent first and falls back to URL prefixes only when that kind is
     * neither the on-air nor the on-demand root id. Ids listed as ignored return at once, even
     * when kindOfContent names a root.
     */
    fun handleReceivedMediaIdParent(
        mediaIdParent: String?,
        kindOfContent: String?
    ) {
        if (mediaIdParent in AppBrowseTreeConfigProvider.IgnoredMediaIds) {
            return
        }
        Timber.d("AUTO Received handleReceivedMediaIdParent $mediaIdParent kindOfContent is $kindOfContent")
        if (mediaIdParent == null) {
            return
        }
        when {
            // For a null kindOfContent this compares against the provider's id, so a null kind
            // selects a root branch only if that id is also null.
            kindOfContent == browseTreeConfigProvider.ON_AIR_MEDIAID -> {
                Timber.w("AUTO load ANDROID_AUTO_PORTADA_ROOT")
                with(browseTreeConfigProvider.ON_AIR_MEDIAID) {
                    Timber.w("AUTO kind is $this load lives and highlights")
                    // Setting the same value again makes LiveData notify its observers, so the
                    // live list is sent once more without being reloaded.
                    audioServiceManager.liveContentLiveData.value?.let { liveContents ->
                        audioServiceManager.liveContentLiveData.value = liveContents
                    }
                    // Runs only when a station is selected and it has a front-page URL; otherwise
                    // only the live list is sent again.
                    navData.selectedStation?.frontPageUrl?.let {
                        homePresenter.loadProgram(it)
                    }
                }
            }
            kindOfContent == browseTreeConfigProvider.ON_DEMAND_MEDIAID -> {
                Timber.w("AUTO load ANDROID_AUTO_ALACARTA_ROOT")
                with(browseTreeConfigProvider.ON_DEMAND_MEDIAID) {
                    Timber.w("AUTO kind is $this load RootOnDemandCategoriesList")
                    onDemandPresenter.onDemandLoadAll(true)
                }
            }
            else -> {
                Timber.w("AUTO kindOfContent is not root: $kindOfContent")
                // A program URL is navigated to. If it also contains "sections", its sections are
                // loaded as well and kindOfContent is tracked, with a null kind giving the text
                // "null".
                if (mediaIdParent.startsWith("https://api.station.example/cmsradios/v1/programs/")) {
                    Timber.d("AUTO getProgramSections level 1 id $mediaIdParent")
                    with(homePresenter) {
                        navigateTo(mediaIdParent)
                    }
                    if (mediaIdParent.contains("sections")) {
                        programSectionsPresenter.loadProgramSections(mediaIdParent, true)
                        programDetailPresenter.trackSection(kindOfContent.toString())
                    }
                } else if (mediaIdParent.startsWith("https://api.station.example/cmsradios/v1/audios/tab?programId")) {
                    Timber.d("AUTO loadInitialPrograms id $mediaIdParent and kindOfContent $kindOfContent")
                    with(homePresenter) {
                        onSearchQuery(mediaIdParent)
                    }
                    programDetailPresenter.trackSection(kindOfContent.toString())
                } else if (mediaIdParent.startsWith("https://api.station.example/cmsradios/v1/programs?types=")) {
                    Timber.d("AUTO Received is a podcast? $mediaIdParent")
                    manageCurrentSectionProperty(mediaIdParent)
                } else {
                    Timber.d("AUTO loadProgramDetailByUrl composedId ${if (mediaIdParent.startsWith("https://api.station.example/cmsradios/v1/programs/")) mediaIdParent else "https://api.station.example/cmsradios/v1/programs/${mediaIdParent}"}")
                    programDetailPresenter.loadProgramDetail(
                        "https://api.station.example/cmsradios/v1/programs/${mediaIdParent}",
                        true
                    )
                    programDetailPresenter.trackPage()
                }
            }
        }
    }

    /**
     * Stores the matching property, or null, as the current section property. A null makes the
     * list action in carObservers send the programs as the a la carta list instead of a sublevel.
     * A match also loads its carousel and its programs.
     */
    private fun manageCurrentSectionProperty(mediaIdParent: String) {
        val property = navData.properties?.firstOrNull { it.url == mediaIdParent }
        navData.currentSectionProperty = property
        property?.let {
            homePresenter.navigateTo(it.url)
            onDemandProgramsPresenter.loadCarouselPrograms(it)
            onDemandProgramsPresenter.loadPrograms(it, false)
        }
    }

    /**
     * The connection state travels as an int extra: 1 for connected and 0 for not.
     */
    private fun sendUpdateBroadcast(isConnected: Boolean) {
        val updateIntent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS")
        updateIntent.putExtra("EXTRA_PACKAGE_NAME", requireContext().packageName)
        updateIntent.putExtra(
            "ANDROID_AUTO_BROADCASTED_ANDROID_AUTO_CONNECTED",
            if (isConnected) 1 else 0
        )
        requireContext().sendBroadcast(updateIntent)
    }

    /**
     * Backing field for viewLifecycleWrapper; onDestroyView sets it to null.
     */
    private var _viewLifecycleWrapper: LifecycleOwnerWrapper? = null
    /**
     * Created on first access. That access needs an existing view, because viewLifecycleOwner
     * throws otherwise. The same instance is reused until the view is destroyed.
     */
    private val viewLifecycleWrapper: LifecycleOwnerWrapper
        get() {
            if (_viewLifecycleWrapper == null) {
                _viewLifecycleWrapper =
                    LifecycleOwnerWrapper(this.viewLifecycleOwner)
            }
            return _viewLifecycleWrapper!!
        }

    /**
     * The list mixes fragment-scoped and activity-scoped presenters. Only those that are
     * BasePresenter instances are marked initialized; filterIsInstance skips the rest.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listOf(
            homePresenter,
            mainPresenter,
            signalPresenter,
            onDemandPresenter,
            selectStationPresenter,
            programSectionsPresenter,
            sectionDetailPresenter,
            onDemandProgramsPresenter,
            programDetailPresenter
        )
            .filterIsInstance<BasePresenter>().forEach {
                it.initialized = true
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty View gives the fragment a view lifecycle, which viewLifecycleWrapper and every
        // observer in onViewCreated depend on.
        return View(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("AUTO estados onDestroy")
        try {
            // Registration happens in onStart, so this call throws if the fragment was destroyed
            // without being started.
            requireContext().unregisterReceiver(clickedMediaIdReceiver)
        } catch (ex: Exception) {
            // The receiver may not have been registered.
            Timber.w("Ignoring clickedMediaIdBroadcastReceiverAndroidAuto not registered.")
        }
    }

    override fun onDestroyView() {
        Timber.d("AndroidAUTO live removeObservers")
        // Runs before super.onDestroyView. The flag is cleared and the disconnected state is
        // broadcast while the context is still available to requireContext.
        autoConnectionDetector.removeConnectionListeners()
        autoConnectionDetector.isAutoConnected.value = false
        sendUpdateBroadcast(false)
        super.onDestroyView()
        // The next view gets a wrapper of its own owner
        _viewLifecycleWrapper = null
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter("android.auto.ACTION_SEND_STRING")
        // RECEIVER_NOT_EXPORTED keeps the receiver unavailable to other apps, so only broadcasts
        // from this app or the system reach it.
        ContextCompat.registerReceiver(
            requireContext(),
            clickedMediaIdReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The connection is established before any observer is attached; its results reach this
        // fragment through isAutoConnected and connectionStatus.
        autoConnectionDetector.establishConnection()
        signalPresenter.setSignalVisible(true)
        homePresenter.setLoading(true)
        // Announces the two roots the car may browse, tagged with this package name like every
        // other update.
        with(Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS")) {
            putExtra("EXTRA_PACKAGE_NAME", requireContext().packageName)
            putStringArrayListExtra(
                "ALLOWED_ROOTS",
                arrayListOf(*listOf(browseTreeConfigProvider.FIRST_ALLOWED_ROOT, browseTreeConfigProvider.SECOND_ALLOWED_ROOT).toTypedArray())
            )
            context?.sendBroadcast(this)
        }
        // Null only when the fragment has no context; every later use of it is null-safe.
        val connection =
            context?.let {
                getMusicServiceConnection(it)
            }
        connection?.isConnected?.observe(
            viewLifecycleWrapper,
            Observer { isConnected ->
                Timber.v("onChanged connected status: %s", isConnected)
                // postValue lets the connection flag be set from any thread, and the value lands
                // on the main thread before observers see it.
                autoConnectionDetector.isAutoConnected.postValue(isConnected == true)
            }
        )

        val wrapper = viewLifecycleWrapper
        Timber.d("AUTO setObservers")
        // Combine the sources only once while nothing observes the mediator
        if (!updatesMediatorLiveData.hasActiveObservers()) {
            // After the first view the sources were added before, even if their observer went
            // with that view. They are removed first, because addSource throws when an existing
            // source is given a different observer.
            if (!firstLoad) {
                updatesMediatorLiveData.removeSource(audioServiceManager.liveContentLiveData)
                updatesMediatorLiveData.removeSource(autoConnectionDetector.isAutoConnected)
                updatesMediatorLiveData.removeSource(updatesLiveData)
                Timber.d("AUTO removeSource combinedLiveData setupMediatorLiveData")
            }
            updatesMediatorLiveData.addSource(audioServiceManager.liveContentLiveData, Observer {
                updatesMediatorLiveData.value = it
            })
            updatesMediatorLiveData.addSource(autoConnectionDetector.isAutoConnected, Observer {
                Timber.d("AUTO isAutoConnected it: $it")
                updatesMediatorLiveData.value = it
            })
            updatesMediatorLiveData.addSource(updatesLiveData, Observer {
                updatesMediatorLiveData.value = it
            })
            firstLoad = false
            // Each emission sends the current connection flag instead of the emitted value, so
            // every source leads to the same broadcast.
            updatesMediatorLiveData.observe(viewLifecycleWrapper, Observer {
                Timber.d("AUTO sendUpdateBroadcast")
                sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
            })
        }
        // Each observer below is tied to the current view's wrapper, so it ends with that view and
        // is attached again for the next one.
        onDemandProgramsPresenter.getListLiveData().observe(wrapper, Observer {
            Timber.d("AUTO showDemandPrograms $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })

        onDemandProgramsPresenter.getCarouselLiveData().observe(wrapper, Observer {
            Timber.d("AUTO showContentLiveData $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        onDemandPresenter.showRootOnDemandCategories().observe(wrapper, Observer {
            Timber.d("AUTO showRootOnDemandCategories $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        // Section changes are only logged here; the car receives them through the sections action
        // in carObservers.
        programSectionsPresenter.sections.observe(wrapper, Observer {
            Timber.d("AUTO sections $it")
        })

        sectionDetailPresenter.program.observe(wrapper, Observer { audio ->
            Timber.d("AUTO getSelectedAudio $audio")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        sectionDetailPresenter.programSection.observe(wrapper, Observer {
            Timber.d("AUTO share url $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })

        programSectionsPresenter.selectedSection.observe(wrapper, Observer {
            Timber.d("AUTO contents $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })

        selectStationPresenter.stations.observe(wrapper, Observer { allStations ->
            Timber.d("AUTO stations $allStations")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        homePresenter.liveInfoLiveData.observe(wrapper, Observer {
            Timber.d("AUTO liveInformationLiveData: $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        // A null program is skipped. Otherwise its properties and audios replace those in navData,
        // and the receiver then matches play requests and section URLs against them.
        programDetailPresenter.programLiveData.observe(wrapper, Observer { programValue ->
            if (programValue == null) return@Observer
            Timber.d("NEW AUTO loadProgramDetail programValue: $programValue")
            navData.properties = programValue.properties.orEmpty()
            navData.audios = arrayListOf(*(programValue.audios.orEmpty().toTypedArray()))
        })
        context?.let {
            getMusicServiceConnection(it)
        }
        homePresenter.programLiveData.observe(
            wrapper,
            Observer { programValue ->
                Timber.d("AUTO programLiveData: $programValue")
                sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
            }
        )
        audioServiceManager.liveContentLiveData.observe(wrapper, Observer { result ->
                Timber.d("NEW Auto loadLiveItems")
                sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
            }
        )
        homePresenter.loadingLiveData.observe(wrapper, Observer {
            Timber.d("AUTO setLoading $it")
            sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
        })
        audioServiceManager.positionLiveData.observe(wrapper, Observer {
                Timber.d("AUTO PositionLiveData $it value")
                sendUpdateBroadcast(autoConnectionDetector.isAutoConnected.value == true)
            }
        )
        // Once connected to its own browser service, the app follows the tree's root
        connection?.isConnected?.observe(wrapper, Observer { connected ->
            if (connected == true) ScreenTaskRunnable(connection, 23, this, AutoSubscriptionCallback(this, connection)).run()
        })
        // With a head unit connected, the service gets the browse tree and each list the tree
        // shows as it loads
        autoConnectionDetector.connectionStatus.observe(wrapper, Observer { connectedToCar ->
            SetMusicServiceConnectionAction(this, connection).invoke(connectedToCar == true)
            if (connectedToCar == true) {
                // Each entry pairs a LiveData with its action, wrapped as an observer on the
                // current view.
                carObservers.forEach { (data, action) -> data.observe(wrapper, AutoObserverAdapter(action)) }
                onDemandPresenter.onDemandLoadAll(false)
            }
        })
    }

    /** The lists of the browse tree and what sends each one to the service. */
    @Suppress("UNCHECKED_CAST")
    private val carObservers by lazy {
        // Built lazily on first use, after the view exists. The unchecked cast lets every action
        // take its value as Any and cast it back to the type its source emits.
        listOf(
            audioServiceManager.liveContentLiveData to LiveChangeObserver(this),
            homePresenter.loadingLiveData to PortadaCoverObserver(this),
            homePresenter.programLiveData to HighlightProgramsObserver(this),
            programDetailPresenter.programLiveData to ProgramDetailObserver(this),
            onDemandProgramsPresenter.getCarouselLiveData() to HighlightSublevelObserver(this),
            onDemandProgramsPresenter.getListLiveData() to { programs: Any ->
                if (navData.currentSectionProperty == null) sendAlaCarta(programs as List<ProgramVO>)
                else NoHighlightSublevelObserver(this).invoke(programs)
            },
            onDemandPresenter.showRootOnDemandCategories() to { categories: Any ->
                // "A la carta" lists the programmes of the first on-demand category
                navData.currentSectionProperty = null
                // The category tabs become navData.properties, so a later section URL can be
                // matched to a tab, and the first tab's programs load straight away.
                navData.properties = (categories as PropertyVO).tabs
                categories.tabs.firstOrNull()?.let { onDemandProgramsPresenter.loadPrograms(it, true) }
            },
            audioServiceManager.positionLiveData to PlaybackPositionObserver(this),
            homePresenter.liveInfoLiveData to { audios: Any -> sendOpenedAudios(audios as List<BaseAudioVO>, homePresenter::toViewItems) },
            programSectionsPresenter.sections to { sections: Any -> sendOpenedList(homePresenter.sortItems(sections as List<ProgramSectionVO>)) },
            sectionDetailPresenter.programSection to { section: Any ->
                // the section the car opened: its audios from the first page
                sectionDetailPresenter.pagination?.offset = 0
                sectionDetailPresenter.loadInitialSectionLinkSections((section as ProgramSectionVO).links)
            },
            sectionDetailPresenter.audioList to { audios: Any -> sendOpenedAudios(audios as List<BaseAudioVO>, homePresenter::parseResults) }
        ) as List<Pair<LiveData<Any>, (Any) -> Unit>>
    }

    /** The audios of a list the car opened, as [toItems] builds them: the ones the car can play from then on. */
    private fun sendOpenedAudios(audios: List<BaseAudioVO>, toItems: (List<BaseAudioVO>) -> ArrayList<MediaMetadataCompat>) {
        // A copy is stored so that a later play request can find these audios by evoplayerId and
        // queue one of them by index.
        navData.audios = ArrayList(audios)
        sendOpenedList(toItems(audios))
    }

    /** A list the car opened; the service files it under its items' parent media id. */
    private fun sendOpenedList(items: List<MediaMetadataCompat>) {
        // The items pass through attachParentMediaId, which consumes parentMediaId.
        requireContext().sendBroadcast(Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS")
            .putExtra("EXTRA_PACKAGE_NAME", requireContext().packageName)
            .putParcelableArrayListExtra("ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS", ArrayList(attachParentMediaId(this, items))))
    }

    /**
     * Sent under its own extra key, apart from the opened lists, and only while no section
     * property is selected.
     */
    private fun sendAlaCarta(programs: List<ProgramVO>) {
        requireContext().sendBroadcast(Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS")
            .putExtra("EXTRA_PACKAGE_NAME", requireContext().packageName)
            .putParcelableArrayListExtra("ANDROID_AUTO_BROADCASTED_ALACARTA", homePresenter.filterByKeyword(null, programs)))
    }

    /**
     * Subscribes [callback] to the alacarta and portada roots; it unsubscribes itself once their
     * children are loaded. A null connection subscribes nothing.
     */
    fun subscribeToBrowseRoots(connection: MusicServiceConnection?, callback: MediaBrowserCompat.SubscriptionCallback) {
        // The same callback is subscribed to both roots; a null connection or a null mediaBrowser
        // makes both calls do nothing.
        connection?.mediaBrowser?.subscribe(browseTreeConfigProvider.alacartaRoot, callback)
        connection?.mediaBrowser?.subscribe(browseTreeConfigProvider.portadaRoot, callback)
    }

    companion object {
        /**
         * With parentMediaId "p" and three items, three rebuilt copies carrying the key set to "p"
         * are returned and parentMediaId becomes empty, so the next call returns its items
         * unchanged.
         */
        fun attachParentMediaId(
            forFragment: AndroidAutoManagementFragment,
            mediaItems: List<MediaMetadataCompat>
        ): List<MediaMetadataCompat> {
            return if (forFragment.parentMediaId.isNotEmpty()) {
                val tempResults = ArrayList<MediaMetadataCompat>(mediaItems.size).apply {
                    mediaItems.forEach {
                        val builder = MediaMetadataCompat.Builder(it)
                        builder.putString(
                            "METADATA_KEY_ALBUM_PARENT_MEDIA",
                            forFragment.parentMediaId
                        )
                        this.add(builder.build())
                    }
                }.toCollection(ArrayList())
                forFragment.parentMediaId = ""
                tempResults
            } else {
                mediaItems
            }

        }

        /**
         * Double-checked creation: the context is used only when no instance exists yet, and later
         * calls return the stored instance whatever context they pass.
         */
        fun getMusicServiceConnection(context: Context): MusicServiceConnection {
            val serviceComponent = ComponentName(context, AudioService::class.java)
            // Shared connection instance, created once under the companion lock
            return MusicServiceConnection.instance ?: synchronized(MusicServiceConnection.Companion) {
                MusicServiceConnection.instance ?: MusicServiceConnection(context, serviceComponent).also {
                    MusicServiceConnection.instance = it
                }
            }
        }

        /**
         * Plays the second value of the signalLive pair. If that value is missing nothing happens.
         * Otherwise, once the live item is selected, an update is broadcast and PlayLiveItemAction
         * runs.
         */
        fun playLiveItem(fragmentArg: AndroidAutoManagementFragment) {
            Timber.w("AUTO playLiveItem")
            val liveItem = fragmentArg.signalPresenter.signalLive.value?.second
            if (liveItem != null) {
                fragmentArg.audioServiceManager.selectLiveItem(liveItem) {
                    fragmentArg.sendUpdateBroadcast(fragmentArg.autoConnectionDetector.isAutoConnected.value == true)
                    PlayLiveItemAction(fragmentArg).invoke()
                }
            }
        }

        /**
         * matches() needs the whole id to fit, so a program URL with "/sections/" after its id
         * matches, while the same URL without that segment does not.
         */
        val programSectionsUrlRegex = "https://api\\.station\\.example/cmsradios/v1/programs/.*?/sections/.*?".toRegex()
    }
}
