/*
 * Holds one integer state as LiveData starting at 0; setState must run on the main thread.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AudioPlayerViewModel: ViewModel() {

    val state = MutableLiveData(0)

    fun setState(value: Int) {
        state.value = value
    }
}
