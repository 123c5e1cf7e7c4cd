package com.quatabex.melodiafm.ui.startup.deeplink.service

import androidx.lifecycle.MutableLiveData

/**
 * Resolves an app link (the deep links job).
 */
interface DeeplinkPresenter {
    /**
     * The address of the content that the link checked last stands for; empty when none.
     */
    val contentUrl: MutableLiveData<String>

    fun checkUrl(url: String)
}
