/*
 * Keeps the playing flag and title in private fields. They reach playerInfo as one Pair only when
 * a publish method runs, and both publish methods post the same pair. setLayout emits to layout
 * only when no value is set yet or the new value differs.
 */
package com.quatabex.melodiafm.ui.player.bottomplayer

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.ui.BasePresenter

class BottomPlayerPresenterImpl: BasePresenter(), BottomPlayerPresenter {


    override val playerInfo = MutableLiveData<Pair<Boolean, String>>() //playing state, title
    override val layout = MutableLiveData<PlayerLayout>()
    private var playing = false
    private var title = ""

    override fun publishPlayerInfo() {
        playerInfo.value = Pair(playing, title)
    }

    override fun publishPlayerInfoOnResume() {
        playerInfo.value = Pair(playing, title)
    }

    override fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    override fun setTitle(titleRestore: String) {
        this.title = titleRestore
    }

    /**
     * Example: calling this twice with CAR_LIVE_LAYOUT emits once, so observers see no repeat.
     */
    override fun setLayout(playerLayout: PlayerLayout) {
        val value = layout.value

        if (value != null) {
            if (value != playerLayout) {
                layout.value = playerLayout
            }
        } else {
            layout.value = playerLayout
        }
    }

    enum class PlayerLayout {
        FULL_LIVE_LAYOUT,
        CAR_LIVE_LAYOUT,
        FULL_AUDIO_LAYOUT,
        CAR_AUDIO_LAYOUT,
    }
}
