package com.quatabex.melodiafm.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.privacysandbox.ads.adservices.java.internal.InflateAndConsentCallback
import androidx.room.ScreenTaskRunnable
import com.dorroria.shared.androidauto.AutoConnectionDetector
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.OnDemandTabTypeEnum
import com.dorroria.shared.extension.selectedBottomBarItemId
import com.dorroria.shared.ui.base.UpdateStationContract
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ActivityMainBinding
import com.quatabex.melodiafm.extension.onBottomBarCheckConnectionClickListener
import com.quatabex.melodiafm.extension.showBottomPlayer
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.main.androidauto.AndroidAutoManagementFragment
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandFragment
import com.quatabex.melodiafm.ui.main.schedule.ScheduleFragment
import com.quatabex.melodiafm.ui.settings.SettingsActivity
import com.quatabex.melodiafm.ui.stationselector.StationSelectorActivity
import org.koin.android.ext.android.get

/**
 * The main screen: the tabs of the bottom navigation (home, on demand, schedule), settings, the
 * live signal on the play item and the bottom player. Its layout is inflated off the main thread
 * and set up in [onViewInflated].
 */
class MainActivity : MelodiaFmBaseActivity() {

    lateinit var binding: ActivityMainBinding

    /**
     * The tab the user is on; a popup over the play item goes back to it when dismissed.
     */
    var selectedMenuId = R.id.homeNavigation
    var popupShown = false
    var currentFragment: Fragment? = null

    fun getMainPresenter(): MainPresenter = mainPresenter()

    /**
     * A station chosen in the selector is shown by every screen of the station's content.
     */
    private val stationSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) updateStation(supportFragmentManager)
    }

    fun openStationSelector() = stationSelector.launch(Intent(this, StationSelectorActivity::class.java))

    private fun updateStation(fragmentManager: FragmentManager) {
        fragmentManager.fragments.forEach {
            (it as? UpdateStationContract)?.updateStation()
            updateStation(it.childFragmentManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AsyncLayoutInflater(this).inflate(R.layout.activity_main, null, InflateAndConsentCallback(0, this, savedInstanceState))
    }

    /**
     * Follows the live signal of the selected station and opens the audio that the intent names,
     * if any.
     */
    override fun initActivity() {
        signalPresenter().signalState.observe(this) { audioServiceManager().loadLiveSignal(it, this) }
        intent.getStringExtra(ARG_AUDIO_URL)?.let { mainPresenter().loadAudioByPlayerUrl(it) }
        get<AutoConnectionDetector>().apply { startDetection() }.connectionStatus.observe(this) { addAndroidAuto(it) }
    }

    /**
     * With a head unit connected, adds the fragment (no view of its own) that sends Android Auto's
     * browse tree to the audio service and plays what the car chooses.
     */
    private fun addAndroidAuto(connectedToCar: Boolean) {
        val tag = AndroidAutoManagementFragment::class.java.canonicalName
        if (connectedToCar && supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().add(AndroidAutoManagementFragment(), tag).commit()
        }
    }

    /**
     * Shows the fragment of a tab: the switch is the one in [ScreenTaskRunnable].
     */
    fun showFragment(fragment: Fragment, navigationType: OnDemandTabTypeEnum? = null) {
        ScreenTaskRunnable(this, 22, fragment, navigationType).run()
    }

    /**
     * Shows a fragment already added and hides the current one.
     */
    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.takeIf { it !== fragment }?.let {
            transaction.hide(it)
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        transaction.show(fragment)
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        transaction.commit()
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.homeNavigation -> navigate(item.itemId, HomeFragment(), MainPresenterImpl.MenuNavigationDestination.HOME)
            R.id.onDemandNavigation -> navigate(item.itemId, OnDemandFragment(), MainPresenterImpl.MenuNavigationDestination.ON_DEMAND)
            R.id.scheduleNavigation -> navigate(item.itemId, ScheduleFragment(), MainPresenterImpl.MenuNavigationDestination.SCHEDULE)
            R.id.settingsNavigation -> {
                mainPresenter().setMenuOption(MainPresenterImpl.MenuNavigationDestination.SETTINGS)
                startActivity(Intent(this, SettingsActivity::class.java))
                return false
            }
            R.id.playNavigation -> {
                audioServiceManager().playLiveChannel(AudioServiceManager.LiveSignalChannel.LIVE, this, "menu")
                return false
            }
        }
        return true
    }

    private fun navigate(menuId: Int, fragment: Fragment, destination: MainPresenterImpl.MenuNavigationDestination) {
        selectedMenuId = menuId
        mainPresenter().setMenuOption(destination)
        showFragment(fragment)
    }

    companion object {
        private const val ARG_AUDIO_URL = "ARG_AUDIO_URL"
        private const val ARG_SHOULD_NOTIFY_LOGIN = "ARG_SHOULD_NOTIFY_LOGIN"

        fun createIntent(context: Context, audioUrl: String?, shouldNotifyLogin: Boolean): Intent =
            Intent(context, MainActivity::class.java)
                .putExtra(ARG_AUDIO_URL, audioUrl)
                .putExtra(ARG_SHOULD_NOTIFY_LOGIN, shouldNotifyLogin)

        /**
         * Sets up the inflated layout: the bottom navigation, the bottom player and, on a fresh
         * start, the home tab.
         */
        fun onViewInflated(activity: MainActivity?, savedInstanceState: Bundle?, view: View?) {
            if (activity == null || view == null || activity.isFinishing) return
            activity.setContentView(view)
            activity.binding = ActivityMainBinding.bind(view)
            activity.setSupportActionBar(activity.binding.toolbar)
            // The bar starts on the tab shown. Offline, another tab is refused with the connection
            // dialog; the live item and settings always act.
            selectedBottomBarItemId = activity.selectedMenuId
            activity.binding.bottomNavigation.onBottomBarCheckConnectionClickListener({ item ->
                // The live item and settings leave the tab the user is on selected.
                if (!activity.onMenuItemSelected(item as MenuItem)) activity.binding.bottomNavigation.post {
                    selectedBottomBarItemId = activity.selectedMenuId
                    activity.binding.bottomNavigation.menu.findItem(activity.selectedMenuId).isChecked = true
                }
            }, listOf(R.id.playNavigation, R.id.settingsNavigation))
            activity.mainPresenter().getNavigationDestination().observe(activity) {
                activity.binding.bottomNavigation.selectedItemId = when (it) {
                    MainPresenterImpl.MenuNavigationDestination.ON_DEMAND -> R.id.onDemandNavigation
                    MainPresenterImpl.MenuNavigationDestination.SCHEDULE -> R.id.scheduleNavigation
                    MainPresenterImpl.MenuNavigationDestination.SETTINGS -> R.id.settingsNavigation
                    else -> R.id.homeNavigation
                }
            }
            activity.showBottomPlayer(true, "/")
            if (savedInstanceState == null) {
                activity.showFragment(HomeFragment())
            }
        }
    }
}
