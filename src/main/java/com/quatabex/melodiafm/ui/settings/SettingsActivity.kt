/*
 * Runs the settings screen, swapping between the main settings list and a subsettings page
 * according to values the presenter emits on settingsLiveData. A presenter call such as
 * openSettingConfig feeds that live data. Its observer then replaces the fragment in
 * fragment_container, opens a URL in a custom tab, or hands off to privacy settings. Back presses
 * and menu selections both go through navigateBack, which relies on currentFragment having been
 * set by that observer. The bottom player sheet is created in onCreate and gets the first claim on
 * back presses.
 */
package com.quatabex.melodiafm.ui.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ActivitySettingsBinding
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.extension.openInCustomTab
import com.quatabex.melodiafm.extension.showBottomPlayer
import com.quatabex.melodiafm.ui.base.MelodiaFmBaseActivity
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import com.quatabex.melodiafm.ui.settings.main.SettingsFragment
import com.quatabex.melodiafm.ui.settings.subsettings.SubsettingsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : MelodiaFmBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        // Leaves the screen from the main settings list, otherwise returns to it.
        private fun SettingsActivity.navigateBack() {
            when {
                // currentFragment is null until the observer commits a fragment, so an early back
                // press takes the else branch and asks the presenter to emit null again instead of
                // finishing.
                currentFragment is SettingsFragment -> finish()
                else -> presenter.openSettingConfig(null)
            }
        }
    }

    override fun initActivity() {
    }

    val presenter: SettingsPresenter by viewModel<SettingsPresenterImpl>()
    /**
     * Enabled from construction, so it intercepts every back press while registered.
     */
    private val onBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The player sheet gets the first chance to consume the back press.
                    if (null == audioPlayerSheet || !audioPlayerSheet!!.handleBackPressed()) {
                        navigateBack()
                    }
                }
            }
    private var audioPlayerSheet: AudioPlayerSheetDialogFragment? = null
    /**
     * Holds the fragment the observer last committed; navigateBack reads it to decide between
     * finishing and returning to the main list.
     */
    var currentFragment: Fragment? = null
    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as lifecycle owner ties the callback to the activity lifecycle, so it is
        // dropped when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit

            override fun onPrepareMenu(menu: Menu) = Unit

            // No item id is checked, so any selected item, including the toolbar's up button, acts
            // as back navigation.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                navigateBack()
                return true
            }

            override fun onMenuClosed(menu: Menu) = Unit
        })

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The returned sheet is kept so the back callback can let it consume the press first.
        audioPlayerSheet = showBottomPlayer(false, "/ajustes")
        presenter.settingsLiveData.observe(this) { setting ->
            when {
                setting != null && (setting == SettingsConfigEnum.PLAY_OPTIONS) -> {
                    val fragment = SubsettingsFragment().apply {
                        arguments = Bundle().apply {
                            // The subsettings fragment receives the selected enum's name as a
                            // string under this key.
                            putString("ARG_SELECTED_SETTINGS_NAME", setting.name)
                        }
                    }
                    runOnUiThread {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .commit()
                        currentFragment = fragment
                    }
                }

                // URL-backed settings leave currentFragment unchanged, so back still follows
                // whichever fragment was showing.
                setting != null && (setting == SettingsConfigEnum.LEGAL_WARNING || setting == SettingsConfigEnum.POLICY_PRIVACY) -> {
                    openInCustomTab(presenter.getSettingUrl(setting))
                }

                // No null check is needed, since null never equals this constant.
                setting == SettingsConfigEnum.SETTINGS_PRIVACY -> {
                    presenter.openPrivacySettings(this)
                }

                else -> {
                    val fragment = SettingsFragment()
                    runOnUiThread {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .commit()
                        currentFragment = fragment
                    }
                }
            }
        }
        // One-shot listener: it removes itself after the first global layout, so this path calls
        // onLayoutReady only once.
        window.peekDecorView().rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                    presenter.onLayoutReady()
                window.peekDecorView().rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Emits null so the observer shows the main settings list on first creation.
        presenter.openSettingConfig(null)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the observe call in onResume, so repeated resumes never stack duplicate
        // observers.
        playerPresenter().playerExpandedEvent.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        mainPresenter().onResumed()
        playerPresenter().playerExpandedEvent.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                // The event content is read only once; onLayoutReady is called only when that
                // content is false.
                if (!it) {
                    presenter.onLayoutReady()
                }
            }
        }
    }
}
