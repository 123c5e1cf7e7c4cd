package com.quatabex.melodiafm.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorroria.shared.utils.Event
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl

/**
 * State shared by an activity and the player fragments it hosts: the player layout shown and
 * whether the player sheet is expanded.
 */
class MainActivitySharedViewModel : ViewModel() {

    val layout = MutableLiveData<BottomPlayerPresenterImpl.PlayerLayout>()

    /**
     * True while the player sheet is expanded; the screens then leave back presses to it.
     */
    val playerExpandedEvent = MutableLiveData<Event<Boolean>>()

    fun setLayout(playerLayout: BottomPlayerPresenterImpl.PlayerLayout) {
        layout.value = playerLayout
    }
}
