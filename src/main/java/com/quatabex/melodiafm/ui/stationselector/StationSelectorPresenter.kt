package com.quatabex.melodiafm.ui.stationselector

interface StationSelectorPresenter {
    /**
     * Reports a view of this screen to analytics.
     */
    fun trackScreen()
}
