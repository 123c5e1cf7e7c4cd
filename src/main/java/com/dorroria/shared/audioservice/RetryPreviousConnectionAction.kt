/*
 * While playing, starts AudioService with the ACTION_RETRY_AUDIO action and
 * ARG_SERVICE_IS_FOREGROUND set to false. The intent is built the same way as the
 * CHECK_PLAYING_STATUS request in PlayerStateSessionAction.
 */
package com.dorroria.shared.audioservice

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.devbrackets.android.exomedia.service.AudioService

internal class RetryPreviousConnectionAction(private val activity: FragmentActivity) :
    (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        // Nothing is sent while the player is not playing.
        if (isPlaying) {
            Intent(activity, AudioService::class.java).apply {
                action = "AudioService.ACTION_RETRY_AUDIO"
                val bundle = Bundle().apply {
                    putBoolean("ARG_SERVICE_IS_FOREGROUND", false)
                }
                putExtras(bundle)
            }.also { activity.startService(it) }
        }
    }
}
