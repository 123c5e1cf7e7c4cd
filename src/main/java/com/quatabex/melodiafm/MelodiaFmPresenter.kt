package com.quatabex.melodiafm

interface MelodiaFmPresenter {
    /**
     * The completion is given the advertising id, which may be null.
     */
    fun launch(completion: (advertisingId: String?) -> Unit)
    /**
     * Called after the launch setup, even when it threw.
     */
    fun finishLaunch()
    fun onForegrounded()
}
