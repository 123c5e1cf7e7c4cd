package com.quatabex.melodiafm.ui.settings.subsettings

import androidx.fragment.app.Fragment

/**
 * The options of one setting (the settings job).
 */
class SubsettingsFragment : Fragment()
