/*
 * Shows a program's detail screen. It reads a detail URL from the launching intent, has the
 * presenter load the program, and builds the header, contact button, bottom player and tab pager
 * the first time the program LiveData emits; later emissions only reapply the toolbar title and
 * fonts. Back presses go to the bottom player sheet first. The restart-request observer, added in
 * onResume and removed in onPause, decides whether that back callback stays enabled. Signal state
 * flows from the signal presenter into the audio service manager, and live content flows back,
 * pointing a stopped player at the first live item.
 */
package com.quatabex.melodiafm.ui.programdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Observer
import com.dorroria.shared.di.modules.GlideRequests
import com.dorroria.shared.entity.ProgramTabEnumVO
import com.dorroria.shared.extension.Crop
import com.dorroria.shared.extension.DispatchingClickListener
import com.dorroria.shared.extension.appendCropPath
import com.dorroria.shared.extension.setActionBarTitle
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ActivityProgramDetailBinding
import com.quatabex.melodiafm.entity.ContactDataVO
import com.quatabex.melodiafm.extension.joinWithConjunction
import com.quatabex.melodiafm.extension.shareText
import com.quatabex.melodiafm.extension.showBottomPlayer
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailPresenterImpl
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import com.quatabex.melodiafm.ui.programdetail.adapter.ProgramDetailViewPagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProgramDetailActivity : MelodiaFmBaseActivity() {

    /**
     * Obtained through Koin's viewModel delegate, so the presenter is a ViewModel scoped to this
     * activity and keeps its program LiveData across configuration changes.
     */
    val presenter: ProgramDetailPresenter by viewModel<ProgramDetailPresenterImpl>()
    val contactDetailPresenter: ContactDetailPresenterImpl by viewModel<ContactDetailPresenterImpl>()

    companion object {

        // The URL travels under the same extra key that initActivity reads. No deeplink tab extra
        // is set here, so a tab is preselected only when another intent supplies it.
        fun start(context: Context, programDetailUrl: String) {
            val intent = Intent(context, ProgramDetailActivity::class.java)
            intent.putExtra("ARG_PROGRAM_DETAIL_URL", programDetailUrl)
            context.startActivity(intent)
        }

    }
    
    private lateinit var binding: ActivityProgramDetailBinding

    private var audioPlayerSheet: AudioPlayerSheetDialogFragment? = null
    /**
     * Stays true until the first program emission has filled the header, created the bottom player
     * and attached the tab mediator. Clearing it stops later emissions from repeating that
     * one-time work.
     */
    private var isInitialSetup = true

    // Finishes unless the player sheet exists and handled the back press itself
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (audioPlayerSheet?.handleBackPressed() != true) {
                    finish()
                }
            }
        }


    /**
     * Without the URL extra no load is requested, so the program observer never fires and the
     * screen keeps its empty layout.
     */
    override fun initActivity() {
        val programDetailUrl = intent.getStringExtra("ARG_PROGRAM_DETAIL_URL")
        
        programDetailUrl?.let {
            presenter.loadProgramDetail(it, false)
        }
        
        audioServiceManager().handlePlayerStateSession(false, this)
        // The signal view is visible only while the player state is unknown.
        signalPresenter().setSignalVisible(audioServiceManager().isPlayerStateUnknown())
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Passing the activity as the lifecycle owner ties the callback's registration to this
        // activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        val menuProvider = object : MenuProvider {

            override fun onPrepareMenu(menu: Menu) {}

            override fun onMenuClosed(menu: Menu) {}

            // Returns true for every id, unknown ones included. Home goes through the dispatcher
            // so the same player-sheet back logic applies. Share does nothing until a program has
            // loaded with a share URL, and only then is the event tracked.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        onBackPressedDispatcher.onBackPressed()
                    }
                    R.id.action_menu_share -> {
                        val program = presenter.programLiveData.value
                        if (program != null) {
                            program.shareUrl?.let {
                                shareText(it, "", false)
                                presenter.trackEvent46()
                            }
                        }
                    }
                }
                return true
            }

            // The share action is inflated only when checkHasUrl reports true to its callback.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                presenter.checkHasUrl { hasUrl ->
                    if (hasUrl) {
                        menuInflater.inflate(R.menu.action_menu_share, menu)
                    }
                }
            }
        }

        addMenuProvider(menuProvider)
        
        binding = ActivityProgramDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The pager starts with a null program. The observer assigns the loaded one and calls
        // notifyDataSetChanged so the pages are rebuilt.
        binding.viewPager.adapter =
            ProgramDetailViewPagerAdapter(supportFragmentManager, lifecycle).apply {
                program = null
            }

        // Runs on every emission. It reads program fields directly, so each emitted value is
        // expected to be non-null.
        presenter.programLiveData.observe(this) { program ->

            val title = program.title

            setSupportActionBar(binding.toolbar)
            setActionBarTitle(title.orEmpty())

            binding.collapsingToolbar.run {
                setCollapsedTitleTypeface(ResourcesCompat.getFont(context, R.font.nunito_semibold))
                setExpandedTitleTypeface(ResourcesCompat.getFont(context, R.font.nunito_bold))
            }

            // Everything in this block runs once per activity instance, so later changes to
            // subtitle, image or contact data are not shown.
            if (isInitialSetup) {

                // A null or blank subtitle hides the view instead of leaving an empty line.
                if (program.subtitle.isNullOrBlank()) {
                    binding.subtitleText.visibility = View.GONE
                } else {
                    binding.subtitleText.text = program.subtitle
                    binding.subtitleText.visibility = View.VISIBLE
                }

                binding.titleText.text = program.title
                
                binding.presentersText.text = program.presenters?.joinWithConjunction(this)

                (Glide.with(this) as GlideRequests)
                    .load((program.image?.url ?: program.coverImage?.url)?.appendCropPath(Crop.CROP_BIG_SQUARE_480))
                    .placeholder(R.drawable.common_album_art_480)
                    .centerCrop()
                    .error(R.drawable.common_album_art_480)
                    .into(binding.programImage)

                // The contact button is shown only when the program has some contact data
                if (program.contactData == null || (program.contactData as? ContactDataVO)?.let { contactData ->
                        contactData.phones.isNullOrEmpty() &&
                                contactData.emails.isNullOrEmpty() &&
                                contactData.whatsapp.isNullOrEmpty() &&
                                contactData.twitch.isNullOrEmpty() &&
                                contactData.facebook.isNullOrEmpty() &&
                                contactData.twitter.isNullOrEmpty() &&
                                contactData.instagram.isNullOrEmpty() &&
                                contactData.youtube.isNullOrEmpty() &&
                                contactData.tiktok.isNullOrEmpty()
                    } == true) {
                    binding.contactButton.visibility = View.GONE
                } else {
                    // Also reached when contactData is non-null but not a ContactDataVO: the safe
                    // cast yields null, the comparison with true fails, and the button is shown.
                    binding.contactButton.visibility = View.VISIBLE
                    binding.contactButton.setOnClickListener(DispatchingClickListener(6, program, this))
                }

                // A missing path is passed as an empty string. The returned sheet is kept for back
                // handling and for the restart observer's enable check.
                audioPlayerSheet = showBottomPlayer(false, program.path ?: "")

                val adapter = binding.viewPager.adapter as ProgramDetailViewPagerAdapter
                adapter.adContentUrl = "https://www.station.example" + program.path
                adapter.program = program
                adapter.notifyDataSetChanged()

                // The index is counted among tabs that are not SECTION. For example, tabs [A,
                // SECTION, B] with deeplink id B filter to [A, B], giving position 1. With no
                // extra or no match it stays -1 and the pager keeps its default page.
                var selectedPosition = -1

                if (intent.getStringExtra("ARG_DEEPLINK_TAB_ID") != null) {
                    selectedPosition = program.tabs.filter { it.type != ProgramTabEnumVO.SECTION }.indexOfFirst {
                        it.id == intent.getStringExtra("ARG_DEEPLINK_TAB_ID")
                    }
                }

                if (selectedPosition != -1) {
                    // False jumps straight to the page without a scroll animation.
                    binding.viewPager.setCurrentItem(selectedPosition, false)
                }
                
                // Attached only after the adapter has the program, so the tabs match the pages it
                // now reports.
                TabLayoutMediator(binding.tabLayout, binding.viewPager, ProgramTabConfigurator(program)).attach()


                isInitialSetup = false
            }
        }

        signalPresenter().signalState.observe(this) {
            // The result comes back through liveContentLiveData, observed below.
            audioServiceManager().loadLiveSignal(it, this@ProgramDetailActivity)
        }

        audioServiceManager().liveContentLiveData.observe(this) {
            signalPresenter().setLiveSignal(it)

            // Only a stopped player is redirected. The first live item is selected, and
            // selectLiveChannel runs in that selection's callback. An empty items list does
            // nothing.
            if (audioServiceManager().isPlayerStopped.value == true) {
                it.items.getOrNull(0)?.let { liveItem ->
                    audioServiceManager().selectLiveItem(liveItem) {
                        audioServiceManager().selectLiveChannel()
                    }
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe call in onResume, so each resume has only one observer attached.
        audioServiceManager().restartRequestLiveData.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        audioServiceManager().restartRequestLiveData.observe(this, Observer { event ->

            backPressedCallback.isEnabled =
                audioPlayerSheet != null && event.content || audioPlayerSheet == null

            // The content read above leaves the event unhandled. This call consumes it, so the
            // page is tracked once per event and only when the content is false.
            if (event.getContentIfNotHandled() == false) {
                presenter.trackPage()
            }
        })
    }

}
