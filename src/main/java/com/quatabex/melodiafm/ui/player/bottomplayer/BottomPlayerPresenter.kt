/*
 * Declares the bottom player's observable playing/title pair and layout, along with the setters
 * and publish calls that feed them.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import androidx.lifecycle.MutableLiveData

interface BottomPlayerPresenter {
    val playerInfo: MutableLiveData<Pair<Boolean, String>> //playing state, title
    val layout: MutableLiveData<BottomPlayerPresenterImpl.PlayerLayout>
    fun publishPlayerInfo()
    fun publishPlayerInfoOnResume()
    fun setPlaying(playing: Boolean)
    fun setTitle(titleRestore: String)
    fun setLayout(playerLayout: BottomPlayerPresenterImpl.PlayerLayout)
}
