/*
 * Observer action for live changes. It builds live media items under the radio name and broadcasts
 * them under liveMediaItems. Playback then starts only if the audio service reports an unknown
 * player state, so a player in any known state is left alone.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import android.content.Intent
import com.dorroria.shared.entity.LiveVO
import com.quatabex.melodiafm.R
import timber.log.Timber

/**
 * Android auto observer action that sends the live items and starts live playback when the player allows it
 */
class LiveChangeObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(liveVo: Any) {
        // Throws ClassCastException if the observed value is not a LiveVO.
        val live = liveVo as LiveVO
        Timber.d("AUTO live CHANGEPROGRAM live HomeFragment")

        val mediaItemsFilter = fragment.homePresenter.buildLiveItems(
                live,
                fragment.getString(R.string.radio_name_string),
                false
        )

        val intent = Intent("com.radios.ACTION_UPDATE_MEDIA_ITEMS").apply {
            this.putExtra(
                    "EXTRA_PACKAGE_NAME",
                    fragment.requireContext().packageName
            )
            this.putParcelableArrayListExtra(
                    "liveMediaItems",
                    ArrayList(mediaItemsFilter)
            )
        }
        fragment.requireContext().sendBroadcast(intent)

        Timber.d("AUTO play sendBroadcast LIVE or STATION items")

        live.apply {
            // The signal is set and started before playLiveItem is called. Swapping the order
            // would start playback before the signal holds this live item.
            if (fragment.audioServiceManager.isPlayerStateUnknown()) {

                fragment.signalPresenter.setLiveSignal(this)
                // signalLive, which playLiveItem and a car's play request read, pairs it with AUTO_PLAY
                fragment.signalPresenter.startSignal()

                AndroidAutoManagementFragment.playLiveItem(fragment)
                Timber.d("AUTO play livePlay")
            } else {
                Timber.d("AUTO play livePlay don't play")
            }
        }
    }
}
