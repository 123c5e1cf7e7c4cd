/*
 * Shows one section of a radio programme as a header plus a paged list of audio items, driven by a
 * chain of presenter LiveData. The intent's programme URL starts the chain. The programme emission
 * installs the adapter and bottom player, then requests the section. The section emission fills
 * the header and requests its link sections, which arrive through audioList. Playback state from
 * the audio service manager is copied into the adapter's items only for sessions whose sources
 * include SECTION_DETAIL. Listeners are attached in onStart and removed in onStop, the restart
 * observer lives from onResume to onPause, and ads follow resume, pause and destroy.
 */
package com.quatabex.melodiafm.ui.sectiondetail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.Loadable
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.entity.SelectedAudioSourceEnum
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.setActionBarTitle
import com.dorroria.shared.extension.toSlug
import com.bumptech.glide.Glide
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ActivitySectionDetailBinding
import com.quatabex.melodiafm.extension.addDividerDecoration
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.extension.showBottomPlayer
import com.quatabex.melodiafm.extension.showConnectionErrorDialogWithAccept
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.main.home.AppBarScrollListener
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import com.quatabex.melodiafm.ui.sectiondetail.adapter.SectionAdapter
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

class SectionDetailActivity : MelodiaFmBaseActivity() {

    lateinit var binding: ActivitySectionDetailBinding
    /**
     * Resolved through Koin as a ViewModel of the implementation class but typed as the interface,
     * so its LiveData and pagination state outlive configuration changes.
     */
    val presenter: SectionDetailPresenter by viewModel<SectionDetailPresenterImpl>()
    /**
     * Set by the programSection observer and passed to every setAudioQueue call; it stays null
     * until a section has been emitted.
     */
    private var sectionName: String? = null
    /**
     * Filled by the program observer; until then the programme name sent with the audio queue is
     * null.
     */
    private var program: ProgramVO? = null
    /**
     * Assigned only when a programme arrives, so back handling and the restart observer treat null
     * as "no bottom player yet".
     */
    private var audioPlayerFragment: AudioPlayerSheetDialogFragment? = null
    /**
     * Added to the app bar in onStart and removed in onStop.
     */
    private val appBarOffsetListener = AppBarScrollListener(this, 3)
    /**
     * Requests the next page when the user scrolls near the end of the list.
     */
    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // onScrolled fires on every scroll frame, so this guard stops extra reloads while
                // a page is still loading.
                if (!presenter.isLoading) {
                    val visibleItemCount = layoutManager.childCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Near-end test, for example: 5 children on screen and last visible position
                    // 16 with 20 items gives 21 >= 20, which triggers.
                    if (lastVisibleItem + visibleItemCount >= layoutManager.itemCount) {
                        if (firstVisibleItem >= 0) {
                            val pagination = presenter.pagination
                            if (pagination != null) {
                                // A page is only requested once the list holds at least one full
                                // page; with limit 10 and 7 items nothing more is fetched.
                                if (layoutManager.itemCount >= pagination.limit) {
                                    if (pagination.currentPage <= pagination.totalPages) {
                                        presenter.reload()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Without the programme URL extra nothing is requested, and the screen stays empty.
     */
    override fun initActivity() {
        intent.getStringExtra("ARG_PROGRAM_URL")?.let {
            presenter.loadProgramDetail(programUrl = it, forceLoad = false)
        }
        // The signal indicator is shown only while the player state is unknown.
        signalPresenter().setSignalVisible(audioServiceManager().isPlayerStateUnknown())
    }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The bottom player gets the first chance to consume back; the activity finishes only
            // if it declines or does not exist yet.
            if (audioPlayerFragment?.handleBackPressed() == true) return
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {

            }

            override fun onMenuClosed(menu: Menu) {

            }

            // Every menu item, including the home arrow set in the section observer, closes the
            // activity.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                finish()
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

            }
        })
        binding = ActivitySectionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Use the info container's height as the collapsing title's expanded bottom margin
        binding.appBar.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.collapsingToolbar.expandedTitleMarginBottom = binding.sectionInfo.height
                    // Removing itself after the first layout means the margin is set once, so
                    // later height changes of the info container are not followed.
                    binding.appBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
        binding.sectionRecycler.apply {
            // The programme is still null at this point; the programme observer replaces this
            // adapter once the programme arrives.
            adapter = SectionAdapter(
                presenter,
                "${resources.getString(R.string.url_base)}/${program?.name?.toSlug()}"
            )
            addDividerDecoration()
        }

        presenter.program.observe(this, { audio ->
            val programVO = audio
            program = programVO
            // The ad unit carries the programme's slug, known only now.
            binding.sectionRecycler.adapter = SectionAdapter(
                presenter,
                "${resources.getString(R.string.url_base)}/${programVO?.name?.toSlug()}"
            )

            val programLink = "/programas/${programVO?.name?.toSlug()}"

            // The returned fragment is kept for back handling and for enabling the back callback
            // in onResume.
            audioPlayerFragment = this.showBottomPlayer(false, programLink)
            intent.getStringExtra("ARG_PROGRAM_SECTION_ID")?.let {
                // The section is requested only if the intent names one, and the emitted programme
                // must be non-null because its id and name are dereferenced.
                presenter.loadSectionDetail(it, programVO!!.id, programVO.name, false)
            }
        })
        presenter.programSection.observe(this, { sectionVO ->
            val programSection = sectionVO as ProgramSectionVO
            sectionName = programSection.name
            // The toolbar is set as the action bar on every section emission, so the title and up
            // arrow follow the latest section.
            setSupportActionBar(binding.toolbar)
            setActionBarTitle(programSection.title)
            binding.sectionTitle.text = programSection.name
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white)?.let {
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(it)
                }
            }
            // The same rounded placeholder is used while loading and on error, including when the
            // image URL is null.
            Glide.with(this)
                .load(
                    programSection.image?.url?.appendCropPath(
                        Crop.CROP_16_9_349_620
                    )
                )
                .error(R.drawable.placeholder_media_play_rounded)
                .placeholder(R.drawable.placeholder_media_play_rounded)
                .into(binding.sectionImage)
            binding.sectionDescription.text = programSection.description
            binding.shareButton.apply {
                // A section without a share URL gets its share button hidden instead of a
                // listener.
                programSection.shareUrl?.let {
                    setOnClickListener(
                        SectionDetailClickListener(this@SectionDetailActivity, 0, it, programSection)
                    )
                } ?: run {
                    visibility = View.GONE
                }
            }
            // Loading the link sections comes after the header is filled, and its result arrives
            // through the audioList observer.
            presenter.loadInitialSectionLinkSections(programSection.links)
        })
        presenter.playlist.observe(this, { audioVO ->
            val audioList = audioVO as List<BaseAudioVO>
            with(audioServiceManager()) {
                // Plays at once when the player is ready and no Wi-Fi-only dialog is due.
                if (canStartPlayback()) {
                    setAudioQueue(
                        audioVoList = audioList,
                        playlistName = listOf(
                            SelectedAudioSourceEnum.SECTION_DETAIL
                        ),
                        context = this@SectionDetailActivity,
                        programName = program?.name,
                        sectionName = sectionName
                    )
                } else {
                    // Otherwise queueing waits for the dialog. Accept resets the player state
                    // first; dismiss clears every item's loading flag so spinners stop.
                    this@SectionDetailActivity.showConnectionErrorDialogWithAccept(
                        acceptAction = {
                            signalPresenter().setSignalVisible(false)
                            audioServiceManager().playerState = null
                            setAudioQueue(
                                audioVoList = audioList,
                                playlistName = listOf(
                                    SelectedAudioSourceEnum.SECTION_DETAIL
                                ),
                                context = this@SectionDetailActivity,
                                programName = program?.name,
                                sectionName = sectionName
                            )
                        },
                        cancelAction = {
                            (binding.sectionRecycler.adapter as? SectionAdapter)?.let { adapter ->
                                adapter.items.filterIsInstance<BaseAudioVO>().forEach { it.isLoading = false }
                                // A full refresh is needed because any item's loading flag may
                                // have changed.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    )
                }
            }
        })
        presenter.audioToShare.observe(this, { audioVO ->
            (audioVO as BaseAudioVO).apply {
                shareUrl?.let { url ->
                    shareText(url, title, true)
                    // The share event is tracked only after a share, which needs a non-null
                    // shareUrl.
                    presenter.trackEvent46()
                }
            }
        })
        // Each emission replaces the whole item list, and the page count falls back to 0 when no
        // pagination is known.
        presenter.audioList.observe(this, { audios ->
            (binding.sectionRecycler.adapter as SectionAdapter).apply {
                items = (audios as List<Any>).toMutableList()
                totalPageCount = presenter.pagination?.totalPages?.toLong() ?: 0L
                notifyDataSetChanged()
            }
        })
        // Loading changes are forwarded only for sessions started from this screen, so playback
        // started elsewhere does not mark spinners here.
        audioServiceManager().isLoadingLiveData.observe(this, { isLoading ->
            audioServiceManager().sessionLiveData.value?.let { session ->
                val (selectedAudioSourceList, audioId) = session
                if (selectedAudioSourceList.contains(SelectedAudioSourceEnum.SECTION_DETAIL)) {
                    presenter.setAudioStatus(audioId, isLoading as Boolean)
                }
            }
        })
        audioServiceManager().currentPlaybackEvent.observe(this, { event ->
            event?.content?.let { newAudio ->
                audioServiceManager().sessionLiveData.value?.let { session ->
                    val (selectedAudioSourceList, _) = session
                    if (selectedAudioSourceList.contains(SelectedAudioSourceEnum.SECTION_DETAIL)) {
                        // The audio id comes from the session, not from the event; the event
                        // supplies only the new state in its first element.
                        presenter.updateAudioState(audioId = session.second, state = newAudio.first)
                    }
                }
            }
        })
        // The first element of the pair is the track id used below.
        presenter.audioState.observe(this, { playbackUpdate ->
            val (newTrackId) = playbackUpdate as Pair<String, String>
            (binding.sectionRecycler.adapter as SectionAdapter).apply {
                // Nothing is updated until the stopped flag has a value.
                audioServiceManager().isPlayerStopped.value?.let { isPlayerStopped ->
                    selectedAudioStatus = if (isPlayerStopped == true) Pair("", "") else playbackUpdate
                    items.filterIsInstance<Loadable>().apply {
                        // Flags are cleared only when the new track is not in this list; for
                        // example, with items A and B and new track C, both become not playing.
                        if (this.isEmpty() || any { it.id == newTrackId }) {
                            return@apply
                        }
                        forEach {
                            it.isPlaying = false
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        })
        // Each position event is consumed once, so redelivery after resubscribing does not reapply
        // it.
        audioServiceManager().positionLiveData.observe(this, { position ->
            position.getContentIfNotHandled()?.let { playbackPosition ->
                (binding.sectionRecycler.adapter as SectionAdapter).run {
                    val currentAudio = (audioServiceManager().currentAudioLiveData.value as? Pair<*, *>)?.second as BaseAudioVO?
                    currentAudio?.apply {
                        // Milliseconds are truncated to whole seconds, for example 65400 ms
                        // becomes 65.
                        currentPosition = TimeUnit.MILLISECONDS.toSeconds(playbackPosition).toInt()
                        // The matching list item takes the position of the current audio when
                        // their audio ids match.
                        items.filterIsInstance<BaseAudioVO>().firstOrNull { it.audioId == currentAudio.audioId }?.apply {
                            this.currentPosition = currentAudio.currentPosition
                            // The row is refreshed with a payload only when currentAudio itself is
                            // found in items; an index of -1 skips the refresh.
                            items.indexOf(currentAudio).takeIf { it != -1 }?.let { index ->
                                notifyItemChanged(index, currentAudio)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        (binding.sectionRecycler.adapter as? SectionAdapter)?.destroyAds()
        // Ads are destroyed while the binding and adapter still exist, before the base teardown.
        super.onDestroy()
    }

    override fun onPause() {
        (binding.sectionRecycler.adapter as? SectionAdapter)?.pauseAds()
        // Removing the restart observer here pairs with re-adding it in onResume, so each resume
        // holds one registration.
        audioServiceManager().restartRequestLiveData.removeObservers(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (binding.sectionRecycler.adapter as? SectionAdapter)?.resumeAds()
        audioServiceManager().restartRequestLiveData.observe(this, { restartEvent ->
            backPressedCallback.isEnabled =
                (audioPlayerFragment != null && restartEvent.content) || audioPlayerFragment == null
            restartEvent?.getContentIfNotHandled()?.let {
                // Only a false request that has not been handled yet reaches this branch.
                if (!it) {
                    // A false restart request tracks the section page again.
                    presenter.trackSectionPage()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        binding.sectionRecycler.apply {
            // The scroll listener is added on each start and removed in onStop, so paging only
            // runs while the activity is visible.
            addOnScrollListener(recyclerScrollListener)
        }
        binding.appBar.addOnOffsetChangedListener(appBarOffsetListener)
        (binding.sectionRecycler.adapter as? SectionAdapter)?.run {
            resumeAds()
            // Playing flags are resynced on each start; every loadable item is marked playing
            // exactly when its id equals the current audio id.
            audioServiceManager().currentAudioId?.let { audioId ->
                items.filterIsInstance<Loadable>().apply {
                    forEach { track ->
                        track.isPlaying = track.id == audioId
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        // Removing both listeners here balances their addition in onStart and keeps them from
        // stacking across restarts.
        binding.sectionRecycler.removeOnScrollListener(recyclerScrollListener)
        binding.appBar.removeOnOffsetChangedListener(appBarOffsetListener)
        super.onStop()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
