package com.dorroria.shared.ui.base

/**
 * Marks a screen that shows content of the selected station.
 */
interface UpdateStationContract {
    /**
     * Another station was selected: the screen shows its content.
     */
    fun updateStation()
}
