/*
 * Declares the live player's state holder and its page and event tracking calls.
 */
package com.quatabex.melodiafm.ui.player.live

import androidx.lifecycle.MutableLiveData

interface LiveFullPlayerPresenter {
    val liveState: MutableLiveData<Any?>
    fun trackDirectoPage()
    fun trackCarModePage()
    fun trackEvent()
}
