/*
 * Sends AudioService an unmute command, with false as the second argument, only when the player
 * reports it is playing; otherwise it does nothing.
 */
package com.dorroria.shared.audioservice

import androidx.fragment.app.FragmentActivity
import com.devbrackets.android.exomedia.service.AudioService

internal class RestoreFocusIfPlayingAction(private val activity: FragmentActivity) :
    (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        if (isPlaying) {
            AudioService.sendUnmuteCommand(activity, false)
        }
    }
}
