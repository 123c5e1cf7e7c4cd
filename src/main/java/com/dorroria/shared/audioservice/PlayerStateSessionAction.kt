/*
 * When tracking is requested, starts AudioService with the CHECK_PLAYING_STATUS action and
 * ARG_SERVICE_IS_FOREGROUND set to false; otherwise it does nothing.
 */
package com.dorroria.shared.audioservice

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.devbrackets.android.exomedia.service.AudioService

internal class PlayerStateSessionAction(private val activity: FragmentActivity) : (Boolean) -> Unit {
    override fun invoke(shouldTrack: Boolean) {
        if (shouldTrack) {
            Intent(activity, AudioService::class.java).apply {
                action = "AudioService.CHECK_PLAYING_STATUS"
                // The flag is packed into a Bundle and merged into the intent's extras by
                // putExtras.
                val bundle = Bundle().apply {
                    putBoolean("ARG_SERVICE_IS_FOREGROUND", false)
                }
                putExtras(bundle)
            }.also { activity.startService(it) }
        }
    }
}
