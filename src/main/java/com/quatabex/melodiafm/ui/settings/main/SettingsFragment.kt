/*
 * The main settings list, built once per view from the presenter's settingEntries. Each entry
 * becomes one inflated row attached to the root, titled by its SettingsConfigEnum and opening its
 * entry through openSettingConfig. The presenter is activity-scoped and shared with
 * SubsettingsFragment. On every resume, OpcodeRunnable runs with this fragment and the activity.
 */
package com.quatabex.melodiafm.ui.settings.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.video.OpcodeRunnable
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.FragmentSettingsBinding
import com.quatabex.melodiafm.databinding.ItemSettingBinding
import com.quatabex.melodiafm.entity.SettingsConfigEnum
import com.quatabex.melodiafm.ui.settings.SettingsPresenter
import com.quatabex.melodiafm.ui.settings.SettingsPresenterImpl
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The main settings list: one row per entry; a tap opens that entry through the presenter.
 */
class SettingsFragment : Fragment() {

    /**
     * activityViewModel gives the same SettingsPresenterImpl that SubsettingsFragment gets in this
     * activity.
     */
    private val presenter: SettingsPresenter by activityViewModel<SettingsPresenterImpl>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // Rows are created only here, so a later change to settingEntries shows only after the
        // view is created again.
        presenter.settingEntries.forEach { entry ->
            ItemSettingBinding.inflate(inflater, binding.root, true).root.apply {
                // The when has no else branch, so a new SettingsConfigEnum value does not compile
                // until it is given a title here.
                setText(
                    when (entry) {
                        SettingsConfigEnum.PLAY_OPTIONS -> R.string.play_options_title
                        SettingsConfigEnum.LEGAL_WARNING -> R.string.legal_warning
                        SettingsConfigEnum.POLICY_PRIVACY -> R.string.policy_privacy
                        SettingsConfigEnum.SETTINGS_PRIVACY -> R.string.settings_privacy
                    }
                )
                setOnClickListener { presenter.openSettingConfig(entry) }
            }
        }
        return binding.root
    }

    override fun onResume() {
        // Runs on every resume, not only the first one.
        super.onResume()
        // The settings switch of OpcodeRunnable: this fragment becomes the current one and titles the toolbar.
        OpcodeRunnable(13, this, requireActivity()).run()
    }
}
