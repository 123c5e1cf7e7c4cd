/*
 * Packs one of several UI actions into a single Runnable type whose opcode, target and argument
 * are fixed at construction and read when run() is called. Opcode 11 passes a WaveProgressView and
 * a callback to WaveProgressView.invokeCallback. Opcode 12 detaches an offset listener from an
 * AppBarLayout. Opcode 13 switches the fragment shown by a SettingsActivity and retitles its
 * toolbar. Any other opcode makes run() do nothing.
 */
package com.google.android.exoplayer2.video

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.dorroria.ondaceroradio.data.extension.logError
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.ui.customview.waveprogress.WaveProgressView
import com.quatabex.melodiafm.ui.settings.SettingsActivity
import com.quatabex.melodiafm.ui.settings.main.SettingsFragment
import com.quatabex.melodiafm.ui.settings.subsettings.SubsettingsFragment

/**
 * An implementation of a [Runnable] that allows for dispatching on different strategies to
 * minimize the quantity of objects.
 */
class OpcodeRunnable(opCode: Int, target: Any?, argument: Any?) : Runnable {
    /**
     * The opcode selects which call run() makes; any other value does nothing.
     */
    @JvmField
    val opcode: Int
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?
    override fun run() {
        when (opcode) {
            // Both casts are nullable, so a null target or callback is passed to invokeCallback
            // unchanged.
            11 -> WaveProgressView.invokeCallback(target as WaveProgressView?, argument as (() -> Unit)?)
            12 -> (target as AppBarLayout).removeOnOffsetChangedListener(argument as AppBarLayout.OnOffsetChangedListener)
            13 -> {
                val fragment = target as Fragment
                val activity = argument as SettingsActivity
                // An already added fragment gets no transaction; only currentFragment and the
                // toolbar title below are updated.
                if (!fragment.isAdded) {
                    try {
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        // currentFragment still names the outgoing fragment here and in the
                        // transition choice below, because it is only reassigned after the
                        // transaction.
                        val previousFragment = activity.currentFragment
                        if (previousFragment != null) {
                            // The outgoing fragment is hidden and capped at STARTED, so it stays
                            // in the manager but is paused, while the new fragment may reach
                            // RESUMED.
                            transaction.hide(previousFragment)
                            transaction.setMaxLifecycle(previousFragment, Lifecycle.State.STARTED)
                        }
                        // Going back from a subsetting to the main settings uses the closing transition
                        transaction.setTransition(
                            if (fragment is SettingsFragment && activity.currentFragment is SubsettingsFragment) FragmentTransaction.TRANSIT_FRAGMENT_MATCH_ACTIVITY_CLOSE else FragmentTransaction.TRANSIT_FRAGMENT_MATCH_ACTIVITY_OPEN
                        )
                        transaction.add(R.id.fragment_container, fragment, fragment.javaClass.canonicalName)
                        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                        transaction.commit()
                    } catch (e: Exception) {
                        // A failed transaction is only logged, and currentFragment and the title
                        // are still updated afterwards.
                        activity.logError(e)
                    }
                }
                activity.currentFragment = fragment
                // Example: a SubsettingsFragment with settingsLiveData holding PLAY_OPTIONS gets
                // the play options title. Any other value, including null, or any other fragment
                // type, leaves the title empty.
                activity.binding.toolbar.title = when (activity.currentFragment) {
                    is SettingsFragment -> activity.getString(R.string.settings_toolbar_title)
                    is SubsettingsFragment -> when (activity.presenter.settingsLiveData.value) {
                        SettingsConfigEnum.PLAY_OPTIONS -> activity.getString(R.string.play_options_title)
                        else -> ""
                    }
                    else -> ""
                }
            }
        }
    }

    init {
        this.opcode = opCode
        this.target = target
        this.argument = argument
    }
}
