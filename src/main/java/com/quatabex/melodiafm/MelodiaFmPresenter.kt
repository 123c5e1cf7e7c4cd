package com.quatabex.melodiafm

interface MelodiaFmPresenter {
    /**
     * The block is given the advertising id, which may be null.
     */
    fun launch(block: (adjustedAdvertisingId: String?) -> Unit)
    /**
     * Called after the launch setup, even when it threw.
     */
    fun finishLaunch()
    fun onForegrounded()
}
