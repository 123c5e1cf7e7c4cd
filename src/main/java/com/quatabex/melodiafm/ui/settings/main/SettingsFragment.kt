package com.quatabex.melodiafm.ui.settings.main

import androidx.fragment.app.Fragment

/**
 * The main settings list (the settings job).
 */
class SettingsFragment : Fragment()
