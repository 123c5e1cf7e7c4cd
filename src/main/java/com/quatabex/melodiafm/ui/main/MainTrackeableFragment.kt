/*
 * Lets a fragment switch its tracking on or off when asked.
 */
package com.quatabex.melodiafm.ui.main

interface MainTrackeableFragment {

    fun setTrackingEnabled(enabled: Boolean)
}
