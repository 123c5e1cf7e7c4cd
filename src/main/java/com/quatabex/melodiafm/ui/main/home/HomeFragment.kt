/*
 * Runs the home screen: a news list under a collapsible app bar whose header shows the live
 * programme and a play button. onViewCreated installs the news adapter, starts car connection
 * detection and subscribes to the presenters and the audio service. Each live content emission
 * swaps the app bar's header view and asks the home presenter to play the live channel. Each
 * favorites item fills the new header through showLiveItem, which combines the playback event with
 * the stopped flag and drives the button through updateHeaderStates and handleProgressLoading.
 * Lifecycle callbacks pair up the menu provider, listeners, ad view and page type, and
 * onDestroyView drops the binding.
 */
package com.quatabex.melodiafm.ui.main.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.inputmethod.DelegatingCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.androidauto.LifecycleOwnerWrapper
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.audioservice.ImaPageTypesEnum
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.LiveItemVO
import com.dorroria.shared.entity.SelectedAudioSourceEnum
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.addStatusBarMargin
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.isPackageInstalled
import com.dorroria.shared.ui.base.UpdateStationContract
import com.dorroria.shared.utils.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentHomeBinding
import com.quatabex.melodiafm.entity.SuperHighlightVO
import com.quatabex.melodiafm.extension.destroyAdView
import com.quatabex.melodiafm.extension.hideLoading
import com.quatabex.melodiafm.extension.showConnectionErrorDialog
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.extension.showLoading
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.customview.ripplebackground.RippleBackground
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.MainPresenter
import com.quatabex.melodiafm.ui.main.MainPresenterImpl
import com.quatabex.melodiafm.ui.main.MainTrackeableFragment
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import com.quatabex.melodiafm.ui.main.home.adapter.HomeNewsAdapter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Koin supplies the presenters: homePresenter is scoped to this fragment, while the main and
 * signal presenters come from the hosting activity's store and are shared with it.
 */
class HomeFragment : Fragment(), UpdateStationContract, MainTrackeableFragment {
    val homePresenter: HomePresenter by viewModel<HomePresenterImpl>()
    private val mainPresenter: MainPresenter by activityViewModel<MainPresenterImpl>()
    private val signalPresenter: SignalPresenter by activityViewModel<SignalPresenterImpl>()
    /**
     * Both services are resolved lazily through Koin on first access; the connection detector is
     * started in onViewCreated and stopped in onDestroyView.
     */
    private val audioServiceManager: AudioServiceManager by inject()
    private val autoConnectionDetector: AutoConnectionDetector by inject()

    /**
     * Within this class it is only read and cleared, in the programLiveData observer once a new
     * programme map has been shown.
     */
    var refreshing: Boolean = false
    /**
     * Created once per view and dropped with it, as it wraps that view's owner. Live content and
     * favorites observers are bound to it.
     */
    private var lifecycleOwnerWrapper: LifecycleOwnerWrapper? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null-safe
     * call and does nothing outside that window.
     */
    private var binding: FragmentHomeBinding? = null

    /**
     * The header views below are not in the binding: showLiveItem looks them up from the view each
     * time, because the header is inflated at runtime into the app bar. Until that first runs they
     * are null and setLoading, updateHeaderStates and setupToolbar change nothing.
     */
    var toolbar: Toolbar? = null
    private var playButton: Button? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var coverImage: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var rippleBackground: RippleBackground? = null
    /**
     * Saved into the fragment arguments in onPause and read back in onResume, defaulting to true,
     * so it outlives a recreated view.
     */
    var expandedIconState = true
    /**
     * Added to the app bar in onResume and removed in onPause; one instance is kept so the removal
     * matches the registration.
     */
    private val offsetChangedListener = AppBarScrollListener(this, 0)
    /**
     * The menu provider added in onResume, removed again in onPause.
     */
    private var menuProvider: MenuProvider? = null
    /**
     * The pair of playback event and stopped flag that the header follows; showLiveItem replaces
     * it on each call.
     */
    private var playbackMediator: MediatorLiveData<Pair<Event<Pair<String, String>>?, Boolean>>? = null

    /**
     * Forwards the flag unchanged to the home presenter's refreshing state.
     */
    override fun setTrackingEnabled(enabled: Boolean) {
        homePresenter.setRefreshing(enabled)
    }

    /**
     * Reads the selected station again, as on creation: the activity follows its live signal,
     * which rebuilds the header.
     */
    override fun updateStation() {
        signalPresenter.setSignalVisible(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding = FragmentHomeBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        // The ad view is released here because the adapter can only be reached through the
        // binding, which is cleared below.
        binding?.let {
            (it.list.adapter as? HomeNewsAdapter)?.let { homeNewsAdapter ->
                homeNewsAdapter.adView?.destroyAdView()
                homeNewsAdapter.adView = null
            }
        }

        // Pairs with startDetection in onViewCreated, so detection runs only while a view exists.
        autoConnectionDetector.stopDetection()

        super.onDestroyView()

        binding = null
        // Cleared so the next onViewCreated builds a new wrapper around the new view's lifecycle
        // owner instead of the destroyed one.
        lifecycleOwnerWrapper = null
    }

    override fun onPause() {
        binding?.let {
            // If the fragment was created without an arguments bundle nothing is saved, and
            // onResume falls back to true.
            arguments?.putBoolean(
                ARG_EXPANDED_ICON_STATE,
                expandedIconState
            )

            (it.list.adapter as? HomeNewsAdapter)?.let { homeNewsAdapter ->
                homeNewsAdapter.adView?.pause()
            }
            // Pull-to-refresh stays off while paused; onResume turns it back on and the touch
            // listener then ties it to the app bar position.
            it.layoutSwipeRefresh.isEnabled = false
            it.appbarLayout.removeOnOffsetChangedListener(offsetChangedListener)
        }
        // onResume adds a new provider each time, so removing it here keeps one provider and one
        // set of menu handlers per resumed period.
        menuProvider?.let { activity?.removeMenuProvider(it) }
        // Pairs with HOME_PAGE in onResume, so the audio service sees the home page only while
        // this fragment is resumed.
        audioServiceManager.imaPageType.value = ImaPageTypesEnum.OTHER_PAGE
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        audioServiceManager.imaPageType.value = ImaPageTypesEnum.HOME_PAGE

        activity?.let { fragmentActivity ->
            fragmentActivity.addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // The menu can already hold items, so the social menu is inflated only into an
                    // empty menu and never duplicated.
                    if (!menu.hasVisibleItems()) {
                        menuInflater.inflate(R.menu.menu_social_network, menu)
                    }
                }

                override fun onPrepareMenu(menu: Menu) = Unit

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // The when yields the intent to launch; the stations item and any unknown id
                    // return directly, so only the three social items reach the launch code below.
                    val intent = when (menuItem.itemId) {
                        R.id.stations_action -> {
                            (activity as? MainActivity)?.openStationSelector()
                            return true
                        }
                        R.id.facebook_action -> {
                            // When the social app's package is installed, its own deep link is
                            // used; otherwise the web address opens in any browser.
                            if (activity?.isPackageInstalled("com.facebook.katana") == true) {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("fb://facewebmodal/f?href=exampleradiofm")
                                )
                            } else {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/exampleradiofm")
                                )
                            }
                        }
                        R.id.instagram_action -> {
                            // setPackage pins the intent to the installed app, so only that app
                            // can handle it.
                            if (activity?.isPackageInstalled("com.instagram.android") == true) {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://instagram.com/_u/example.fm")
                                ).apply { setPackage("com.instagram.android") }
                            } else {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://instagram.com/example.fm")
                                )
                            }
                        }
                        R.id.twitter_action -> {
                            if (activity?.isPackageInstalled("com.twitter.android") == true) {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("twitter://user?screen_name=example_fm")
                                ).apply { setPackage("com.twitter.android") }
                            } else {
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://twitter.com/example_fm")
                                )
                            }
                        }
                        else -> return false
                    }

                    fragmentActivity.let {
                        // resolveActivity returns null when no installed activity accepts the
                        // intent, for example a pinned package that does not handle the link.
                        if (intent.resolveActivity(it.packageManager) != null) {
                            it.startActivity(intent)
                        } else {
                            try {
                                // The fallback keeps only the action and data and drops any
                                // package, so any handler for the same URI may open it; if none
                                // exists, the exception below is caught.
                                Intent(Intent.ACTION_VIEW, intent.data).let { intentChrome ->
                                    it.startActivity(intentChrome)
                                }
                            } catch (exception: ActivityNotFoundException) {
                                // A failed launch is logged and reported with a generic error
                                // toast instead of crashing.
                                intent.logError(exception)
                                Toast.makeText(
                                    activity,
                                    it.resources.getString(R.string.any_error),
                                    Toast.LENGTH_LONG
                                )?.show()
                            }
                        }
                    }
                    // Returning true marks the item as consumed for every social branch, whether
                    // or not an activity was started.
                    return true
                }
            }.also { menuProvider = it })
        }

        // Runs again on each resume; it only has an effect once showLiveItem has found the
        // toolbar.
        setupToolbar()

        binding?.let {
            // A missing key or missing arguments both give true.
            expandedIconState = arguments?.getBoolean(ARG_EXPANDED_ICON_STATE, true) ?: true
            (it.list.adapter as? HomeNewsAdapter)?.let { homeNewsAdapter ->
                homeNewsAdapter.adView?.resume()
            }

            it.appbarLayout.addOnOffsetChangedListener(offsetChangedListener)
            it.layoutSwipeRefresh.isEnabled = true
        }
        homePresenter.setLoading(false)

        // The latest favorites item is re-applied on resume. Metrics are sent only when
        // connectionStatus is exactly false, so a null status (not yet known) skips them.
        homePresenter.favoritesLiveData.value?.let {
            showLiveItem(it)
            if (autoConnectionDetector.connectionStatus.value == false) {
                audioServiceManager.updateMetrics(activity, it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The touch listener is one stored instance, so the removal in onStop finds the same
        // object that was added here.
        binding?.list?.addOnItemTouchListener(recyclerViewOnItemTouchListener)
    }

    override fun onStop() {
        binding?.list?.removeOnItemTouchListener(recyclerViewOnItemTouchListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Detection must be running before the connectionStatus checks in the observers below can
        // see false.
        autoConnectionDetector.startDetection()
        // The loading overlay stays until programLiveData first delivers and its observer calls
        // hideLoading.
        showLoading()
        signalPresenter.setSignalVisible(true)

        binding?.let { binding ->
            // Set up the recycler view adapter for news
            binding.list.apply {
                // scrollToAdvertising reads the binding when it is invoked, not when it is built,
                // so after onDestroyView it does nothing.
                adapter = HomeNewsAdapter(
                    homePresenter = homePresenter,
                    mainPresenter = mainPresenter,
                    adUnit = HOME_HEADER_AD_UNIT,
                    glide = Glide.with(this@HomeFragment) as GlideRequests,
                    scrollToAdvertising = {
                        this@HomeFragment.binding?.list?.scrollToPosition(DEFAULT_INDEX)
                    })

                val animator = itemAnimator as SimpleItemAnimator
                animator.supportsChangeAnimations = false
                itemAnimator = null
            }

            mainPresenter.getPlayerTag().observe(viewLifecycleOwner) {
                // The tag is compared with the binding class's canonical name; on a match the list
                // goes back to the top and the app bar expands with animation.
                if (it == binding::class.java.canonicalName) {
                    binding.list.smoothScrollToPosition(DEFAULT_INDEX)
                    binding.appbarLayout.setExpanded(true, true)
                }
            }

            binding.layoutSwipeRefresh.let {
                it.setColorSchemeResources(R.color.anthracite)
                it.setProgressBackgroundColorSchemeResource(R.color.cyan)

                // The refreshing flag is set by the listener and cleared when programLiveData next
                // delivers.
                it.setOnRefreshListener(DelegatingCallback(this@HomeFragment, 24))
            }
        }

        val liveDataRef = audioServiceManager.liveContentLiveData
        // The wrapper is built once per view; onDestroyView resets it so a recreated view gets a
        // new one.
        if (lifecycleOwnerWrapper == null) {
            lifecycleOwnerWrapper = LifecycleOwnerWrapper(
                viewLifecycleOwner
            )
        }
        // Each emission updates the shared live signal when not in the car, stops the ripple,
        // replaces the header view and starts live playback.
        liveDataRef.observe(lifecycleOwnerWrapper!!) { source ->
            if (autoConnectionDetector.connectionStatus.value == false) {
                signalPresenter.setLiveSignal(source)
            }

            binding?.let {
                rippleBackground?.apply {
                    // The ripple is ended because its view is about to be removed; showLiveItem
                    // restarts it on the new header.
                    if (isRunning) {
                        animatorSet?.end()
                        isRunning = false
                    }
                }

                val layout = it.appbarLayout
                // The first child's parent is the app bar itself, so this removes child 0 and
                // appends a newly inflated header; with one child, the new header becomes child 0
                // again.
                val child = layout.getChildAt(0)?.parent as? ViewGroup
                child?.removeView(layout.getChildAt(0))
                layout.addView(layoutInflater.inflate(R.layout.coliseum_view, layout, false))
                (layout.getChildAt(0)?.parent as? ViewGroup)?.invalidate()
            }

            // Playback always targets the LIVE channel, whatever source arrived.
            homePresenter.playLive(source, AudioServiceManager.LiveSignalChannel.LIVE)

        }

        homePresenter.programLiveData.observe(viewLifecycleOwner) { programMap ->
            binding?.let {
                (it.list.adapter as? HomeNewsAdapter)?.let { adapter ->
                    adapter.items = programMap
                    // The adapter takes the whole map in place of its items, so the full list is
                    // rebound.
                    adapter.notifyDataSetChanged()
                    if (refreshing) {
                        refreshing = false
                    }

                    with(it) {
                        // Stops the swipe spinner whether or not the update came from a pull.
                        layoutSwipeRefresh.isRefreshing = false
                    }
                    hideLoading()
                }
            }
        }

        homePresenter.playlistLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { programId ->
                context?.let { ProgramDetailActivity.start(it, programId) }
            }
        }

        homePresenter.loadingLiveData.observe(viewLifecycleOwner) { vo ->
            homePresenter.showToast(SUPER_HIGHLIGHTS_URL)
            // Every cover loaded reloads the programmes it names.
            vo.cover?.let { homePresenter.loadProgram(it) }
        }

        homePresenter.paginationLiveData.observe(viewLifecycleOwner) { highlightList ->
            val superHighlight = if (highlightList.isNotEmpty()) {
                highlightList[0]
            } else {
                SuperHighlightVO("", "", "", -1, "", "")
            }
            // The local copy reads the nullable property once for the chain below.
            val binding = binding
            (binding?.list?.adapter as? HomeNewsAdapter)?.let { adapter ->
                adapter.superHighlight = superHighlight
                // Only adapter position 1 is rebound for the new highlight.
                adapter.notifyItemChanged(1)
            }
        }

        val isLoadingRef = audioServiceManager.isLoadingLiveData
        // Loading changes reach the button only through the stopped flag: true routes through
        // handleProgressLoading, false clears the progress, and null does nothing.
        isLoadingRef.observe(viewLifecycleOwner) {
            audioServiceManager.isPlayerStopped.value?.let { isStopped ->
                if (isStopped) {
                    handleProgressLoading(it)
                } else {
                    setLoading(false)
                }
            }
        }

        // Bound to the same wrapper as the live content observer; null items are ignored, and
        // metrics are sent only when connectionStatus is false.
        homePresenter.favoritesLiveData.observe(lifecycleOwnerWrapper!!) { item: LiveItemVO? ->
            item?.let {
                showLiveItem(it)
                if (autoConnectionDetector.connectionStatus.value == false) {
                    Timber.d("NOT AndroidAUTO, mobile live CHANGEPROGRAM: updateMetrics")
                    audioServiceManager.updateMetrics(this.activity, it)
                }
            }
        }
    }

    /**
     * Loading disables the button, clears its label and icon and shows the progress bar; false
     * only re-enables it and hides the bar, leaving label and icon to updateHeaderStates. Example:
     * true gives an empty, disabled button with a visible bar.
     */
    fun setLoading(isLoading: Boolean) {
        playButton?.isEnabled = isLoading.not()
        progressBar?.visibility = if (isLoading) {
            playButton?.text = ""
            playButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The button is first reset to the stop look and enabled; the observer then applies the
     * requested state only for the LIVE channel. Example: PLAY on LIVE shows the pause label with
     * ic_pause, while another channel keeps the play icon.
     */
    fun updateHeaderStates(states: HeaderStates) {
        playButton?.text = getHeaderText(HeaderStates.STOP)
        playButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            when (HeaderStates.STOP) {
                HeaderStates.PLAY -> R.drawable.ic_pause
                HeaderStates.STOP -> R.drawable.ic_play
            },
            0
        )
        playButton?.isEnabled = true

        // Only the latest call's observer follows the channel
        audioServiceManager.selectedChannelLiveData.removeObservers(viewLifecycleOwner)
        audioServiceManager.selectedChannelLiveData
            .observe(viewLifecycleOwner) { channel ->
                setLoading(false)
                channel?.let {
                    when (it) {
                        AudioServiceManager.LiveSignalChannel.LIVE -> {
                            playButton?.text = getHeaderText(states)

                            playButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                when (states) {
                                    HeaderStates.PLAY -> R.drawable.ic_pause
                                    HeaderStates.STOP -> R.drawable.ic_play
                                },
                                0
                            )
                        }
                        else -> {
                        }
                    }
                }

            }
    }

    /**
     * PLAY shows the pause label and any other state shows the live label, so the text names the
     * action a tap would take.
     */
    fun getHeaderText(states: HeaderStates): String {
        return when (states) {
            HeaderStates.PLAY -> resources.getString(R.string.pause)
            else -> resources.getString(R.string.live)
        }
    }

    /**
     * Progress is shown only for the LIVE channel. Example: true on LIVE calls setLoading(false)
     * then setLoading(true), so the bar shows and the button is disabled; any other channel ends
     * with the bar hidden.
     */
    fun handleProgressLoading(isLoading: Boolean) {
        // Only the latest call's observer follows the channel
        audioServiceManager.selectedChannelLiveData.removeObservers(viewLifecycleOwner)
        audioServiceManager.selectedChannelLiveData
            .observe(viewLifecycleOwner) { channel ->
                setLoading(false)
                channel?.let {
                    when (it) {
                        AudioServiceManager.LiveSignalChannel.LIVE -> setLoading(isLoading)
                        else -> {
                        }
                    }
                }
            }
    }

    /**
     * Binds the current header to the item, wires playback state to the button, and sets its click
     * handling; if the fragment has no view only the click listener is set.
     */
    fun showLiveItem(item: LiveItemVO) {
        view?.let {
            // The header views are looked up each call because live content changes replace the
            // header view, making earlier references stale.
            rippleBackground = it.findViewById(R.id.rippleBackground)
            rippleBackground?.apply {
                // The running check keeps repeated calls from restarting an animation already in
                // progress.
                if (!isRunning) {
                    rippleViews.forEach { view ->
                        view.visibility = View.VISIBLE
                    }

                    animatorSet?.start()
                    isRunning = true
                }
            }
            playButton = it.findViewById(R.id.playButton)
            titleView = it.findViewById(R.id.title)
            subtitleView = it.findViewById(R.id.subtitle)
            coverImage = it.findViewById(R.id.cover)
            progressBar = it.findViewById(R.id.progressBar)
            toolbar = it.findViewById(R.id.toolbar)

            // shows program details
            titleView?.text = item.title
            // Uses the first presenter, or an empty string when there are none.
            subtitleView?.text = item.presenters.getOrNull(0).orEmpty()

            // shows program cover thumbnail
            coverImage?.let {
                (Glide.with(it) as GlideRequests)
                    .load(item.image?.url?.appendCropPath(Crop.CROP_MINIATURE_123_168))
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(it)
            }

            // Each source update pairs its new value with the other source's current value; a
            // missing stopped flag counts as true.
            val mediatorRef = MediatorLiveData<Pair<Event<Pair<String, String>>?, Boolean>>()
            // The previous call's pair stops being observed, which also detaches it from its sources
            playbackMediator?.removeObservers(viewLifecycleOwner)
            // Kept so the next call can detach this instance.
            playbackMediator = mediatorRef

            val event = audioServiceManager.currentPlaybackEvent
            mediatorRef.addSource(event) {
                mediatorRef.value = Pair(
                    it,
                    audioServiceManager.isPlayerStopped.value ?: true
                )
            }

            val isStopped = audioServiceManager.isPlayerStopped
            mediatorRef.addSource(isStopped) {
                mediatorRef.value =
                    Pair(audioServiceManager.currentPlaybackEvent.value, it)
            }

            // With the stopped flag true, the event status picks the header state; statuses other
            // than the four listed change nothing. With it false, the button shows the stop look
            // and the session observer is replaced.
            mediatorRef.observe(viewLifecycleOwner) {
                it.first?.content?.let { info ->
                    if (it.second) {
                        when (info.first) {
                            AudioBroadcastConstants.statusPlaying(),
                            AudioBroadcastConstants.statusPlayingAd() -> {
                                updateHeaderStates(HeaderStates.PLAY)
                            }
                            AudioBroadcastConstants.statusIdle() -> {
                                updateHeaderStates(HeaderStates.STOP)
                            }
                            AudioBroadcastConstants.statusPaused() -> {
                                // A pause while loading keeps the progress shown; otherwise
                                // progress is cleared and the stop look restored.
                                if (audioServiceManager.isLoadingLiveData.value == true) {
                                    handleProgressLoading(true)
                                } else {
                                    handleProgressLoading(false)
                                    updateHeaderStates(HeaderStates.STOP)
                                }
                            }
                        }
                    } else {
                        playButton?.text = getHeaderText(HeaderStates.STOP)
                        playButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            when (HeaderStates.STOP) {
                                HeaderStates.PLAY -> R.drawable.ic_pause
                                HeaderStates.STOP -> R.drawable.ic_play
                            },
                            0
                        )

                        // Only the latest event's observer follows the session
                        audioServiceManager.sessionInformation.removeObservers(viewLifecycleOwner)
                        audioServiceManager.sessionInformation
                            .observe(viewLifecycleOwner) {
                                // Only sessions whose sources include NEWS pass their detail and
                                // the event status to the presenter; any other session clears the
                                // item with empty strings.
                                if (it.first.contains(SelectedAudioSourceEnum.NEWS)) {
                                    homePresenter.updateItem(it.second, info.first)
                                } else {
                                    homePresenter.updateItem("", "")
                                }
                            }
                    }
                }
            }

            // Called here because this method has just found the toolbar.
            setupToolbar()
        }

        playButton?.setOnClickListener {
            // Playback is attempted if the activity reports a connection or the service is not
            // idle; otherwise only the connection error dialog appears.
            if ((context as? MelodiaFmBaseActivity)?.isConnected == true || audioServiceManager.isIdle()
                    .not()
            ) {
                if (audioServiceManager.isReadyToPlay()) {
                    // The button is disabled before playing so a second tap cannot start playback
                    // twice; setLoading(false) and updateHeaderStates enable it again.
                    playButton?.isEnabled = false
                    audioServiceManager.playLiveChannel(
                        AudioServiceManager.LiveSignalChannel.LIVE,
                        activity,
                        "header"
                    )
                } else {
                    // When the service is not ready, accepting the dialog unmutes the signal and
                    // resets the player state before trying the same live playback.
                    activity?.showConnectionErrorDialogWithAccept({
                        signalPresenter.setSignalMuted(false)
                        audioServiceManager.playerState = null
                        playButton?.isEnabled = false
                        audioServiceManager.playLiveChannel(
                            AudioServiceManager.LiveSignalChannel.LIVE,
                            activity,
                            "header"
                        )
                    }, null)
                }
            } else {
                activity?.showConnectionErrorDialog(null)
            }
        }
    }

    /**
     * Makes the found toolbar the activity's action bar without a title and inflates the social
     * menu on it; with no view or toolbar it does nothing.
     */
    private fun setupToolbar() {
        view?.let { view ->
            toolbar?.let {
                // The posted block runs on a later main-loop pass, after the remaining lines of
                // this method have run.
                view.post {
                    it.logo = null
                }
                it.setLogo(R.drawable.ic_element_iso)

                (activity as? AppCompatActivity)?.apply {
                    setSupportActionBar(it)
                }
                (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)

                // The status bar margin is added only while the toolbar sits at y 0, so calls
                // after it has moved down do not add it again.
                if (it.y == 0.0f) {
                    it.addStatusBarMargin(activity)
                }

                it.inflateMenu(R.menu.menu_social_network)
            }
        }
    }

    /**
     * Watches drags on the list to allow pull-to-refresh only at the top of the app bar, and never
     * takes the gesture for itself.
     */
    val recyclerViewOnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    // pull-to-refresh only while the app bar is fully expanded
                    binding?.let {
                        // Example: with the app bar collapsed by 200 px its top is -200, so
                        // refresh is disabled; when fully expanded the top is 0 and refresh is
                        // enabled.
                        it.layoutSwipeRefresh.isEnabled = it.appbarLayout.top == 0
                    }
                }
            }
            // Returning false leaves every touch with the list's normal handling.
            return false
        }

        override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    /**
     * PLAY shows the pause label and ic_pause; STOP shows the live label and ic_play.
     */
    enum class HeaderStates {
        PLAY, STOP
    }

    companion object {

        /**
         * Position 0 is the list's first item, the target for both scroll-to-top paths.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * Key under which expandedIconState is stored in the fragment arguments.
         */
        private const val ARG_EXPANDED_ICON_STATE = "ARG_EXPANDED_ICON_STATE"

        /**
         * The super highlights property that the cover's load asks for.
         */
        private const val HOME_HEADER_AD_UNIT = "YOUR_HOME_HEADER_AD_UNIT_ID"

        private const val SUPER_HIGHLIGHTS_URL =
            "https://properties.media.example/properties/v1/find/radio-properties?key=superHighlights"
    }
}
