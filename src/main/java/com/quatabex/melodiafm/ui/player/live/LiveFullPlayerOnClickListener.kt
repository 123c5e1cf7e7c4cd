package com.quatabex.melodiafm.ui.player.live

import android.view.View
import com.dorroria.shared.extension.runIfAdded
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenter
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl

class LiveFullPlayerOnClickListener(private val fragment: LiveFullPlayerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            TYPE_FULL -> {
                // Switches the bottom player to the live car layout. This throws if the value is
                // not a BottomPlayerPresenter.
                fragment.apply {
                    (bottomPlayerPresenter.value as BottomPlayerPresenter).setLayout(BottomPlayerPresenterImpl.PlayerLayout.CAR_LIVE_LAYOUT)
                }
            }
            else -> {
                // The timer dialog opens only while the fragment is added. Finishing it sets the
                // alert timer and then clears isEnabled.
                fragment.runIfAdded() {
                    this.showAudioTimerDialog(
                            isValue = { isEnabled },
                            onFinish = { firstSelected, checked ->
                                alertTimer.setTimer(firstSelected, checked)
                                isEnabled = false
                            }
                    )
                }
            }
        }
    }

    companion object {
        private const val TYPE_FULL = 0
    }
}
