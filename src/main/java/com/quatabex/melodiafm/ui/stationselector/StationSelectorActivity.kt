/*
 * Shows the station list for picking a station, with a toolbar, a status-bar shadow and the bottom
 * player sheet. One presenter's stations LiveData fills the list adapter. A picked row goes to the
 * selector presenter, which saves it and posts to its selected-station LiveData, and that observer
 * closes the screen with RESULT_OK. Back presses from the system or the toolbar home button go to
 * the player sheet first. The player's expanded event is observed only between onResume and
 * onPause, and it turns the back callback on or off and repeats screen tracking.
 */
package com.quatabex.melodiafm.ui.stationselector

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import com.dorroria.shared.extension.getStatusBarHeight
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ActivityStationSelectorBinding
import com.quatabex.melodiafm.extension.showBottomPlayer
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenter
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenterImpl
import com.quatabex.melodiafm.ui.customview.selectstationview.adapter.SelectStationAdapter
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class StationSelectorActivity : MelodiaFmBaseActivity() {

    private lateinit var binding: ActivityStationSelectorBinding

    /**
     * Set once in onCreate; the back callback and the expanded-event observer both read it.
     */
    private var playerSheet: AudioPlayerSheetDialogFragment? = null

    companion object {
        /**
         * Used as the child index for addView, so the shadow view is inserted before any existing
         * child.
         */
        const val DEFAULT_VALUE = 0
    }

    private val selectorPresenter: StationSelectorPresenter by viewModel<StationSelectorPresenterImpl>()
    private val selectStationPresenter: SelectStationPresenter by viewModel<SelectStationPresenterImpl>()

    /**
     * Starts enabled. With no sheet the press is consumed and nothing else happens.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val sheet = playerSheet ?: return

            // When the sheet returns false, meaning it did not use the press, the activity
            // finishes.
            if (!sheet.handleBackPressed()) {
                finish()
            }
        }
    }

    /**
     * The reloaded list arrives through the stations LiveData observed in onCreate.
     */
    override fun initActivity() {
        selectStationPresenter.refreshStations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so it only receives presses while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        addMenuProvider(object : MenuProvider{
            override fun onPrepareMenu(menu: Menu) {

            }
            override fun onMenuClosed(menu: Menu) {}

            // The toolbar up arrow is routed through the dispatcher, so it follows the same
            // sheet-first logic as the system back button; every other item is reported as
            // consumed.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                android.R.id.home -> {
                    onBackPressedDispatcher.onBackPressed()
                    true
                }
                else -> true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
        })

        binding = ActivityStationSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // Show back button.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Status-bar-high view with the shadow drawable, placed first in the container.
        ContextCompat.getDrawable(this, R.drawable.toolbar_bgshadow)?.also {
            (binding.appBarContainer as? ViewGroup)?.addView(View(this).also { view ->
                view.background = it
                // The height is the status bar height, so the shadow covers exactly the area
                // behind the status bar.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getStatusBarHeight())
            }, DEFAULT_VALUE)
        }

        playerSheet = showBottomPlayer(false, "/emisoras")

        // Each emission fully repopulates the adapter, then hides and stops the loading indicator.
        selectStationPresenter.stations.observe(this) { stations ->
            with(binding.selectStationView) {
                presenter = selectStationPresenter
                this.binding?.let { viewBinding ->
                    val adapter = viewBinding.recyclerView.adapter as SelectStationAdapter
                    // A null list is treated as empty.
                    adapter.allStations = stations.orEmpty()
                    // A tapped station is saved by the selector presenter, which then triggers the
                    // observer below.
                    adapter.onStationSelected = selectorPresenter::updateSelectedStation
                    // The rows shown are those the typed text lets through.
                    adapter.filter.filter(viewBinding.searchText.text)
                    adapter.notifyDataSetChanged()
                    viewBinding.loadingContainer.visibility = View.GONE
                    viewBinding.loadingImage.clearAnimation()
                }
            }
        }

        // A chosen station is stored: the screen that opened the selector shows it.
        selectorPresenter.getSelectedStation().observe(this) {
            setResult(RESULT_OK)
            finish()
        }

        // Fires on the first layout pass and then removes itself, so trackScreen runs once per
        // onCreate from this path.
        window.peekDecorView().rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                selectorPresenter.trackScreen()

                window.peekDecorView().rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onPause() {
        // onResume adds a new observer each time, so removing it here keeps observers from piling
        // up across pause and resume cycles.
        playerPresenter().playerExpandedEvent.removeObservers(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        playerPresenter().playerExpandedEvent.observe(this) {
            // Back is intercepted while the player sheet reports true, or when there is no sheet.
            onBackPressedCallback.isEnabled = playerSheet != null && it.content || playerSheet == null

            // A null result is not equal to false, so tracking runs only when unhandled content is
            // false.
            if (it?.getContentIfNotHandled() == false) {
                selectorPresenter.trackScreen()
            }
        }
    }
}
