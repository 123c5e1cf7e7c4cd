/*
 * The switches of one setting group. Each emission of settingsEvents clears the list and inflates
 * one switch per option, labelled and checked from the option. A toggle is passed at once to
 * updateSetting. The group comes from ARG_SELECTED_SETTINGS_NAME and goes to setSearchQuery after
 * the observer is in place. On every resume, OpcodeRunnable runs as in SettingsFragment.
 */
package com.quatabex.melodiafm.ui.settings.subsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.ondaceroradio.usecase.entity.SettingsEnum
import com.google.android.exoplayer2.video.OpcodeRunnable
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentSubsettingsBinding
import com.quatabex.melodiafm.databinding.ItemSubsettingBinding
import com.quatabex.melodiafm.ui.settings.SettingsPresenter
import com.quatabex.melodiafm.ui.settings.SettingsPresenterImpl
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The options of the setting named by ARG_SELECTED_SETTINGS_NAME, each a switch whose change is
 * stored at once.
 */
class SubsettingsFragment : Fragment() {

    private val presenter: SettingsPresenter by activityViewModel<SettingsPresenterImpl>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSubsettingsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root itself is the container the rows are added to.
        val list = FragmentSubsettingsBinding.bind(view).root
        presenter.settingsEvents.observe(viewLifecycleOwner) { settings ->
            list.removeAllViews()
            settings.forEach { option ->
                ItemSubsettingBinding.inflate(layoutInflater, list, true).root.apply {
                    // Only WIFI_PLAY has a string resource; every other option shows its enum
                    // name.
                    text = if (option.setting == SettingsEnum.WIFI_PLAY) getString(R.string.wifi_play) else option.setting.name
                    // Set before the listener, so the initial state does not call updateSetting.
                    isChecked = option.enabled
                    setOnCheckedChangeListener { _, enabled -> presenter.updateSetting(option.setting, enabled) }
                }
            }
        }
        // Called after observe, so the observer is registered before the query is set. Without the
        // argument, no query is set.
        arguments?.getString("ARG_SELECTED_SETTINGS_NAME")?.let(presenter::setSearchQuery)
    }

    override fun onResume() {
        super.onResume()
        // The settings switch of OpcodeRunnable: this fragment becomes the current one and titles the toolbar.
        OpcodeRunnable(13, this, requireActivity()).run()
    }
}
