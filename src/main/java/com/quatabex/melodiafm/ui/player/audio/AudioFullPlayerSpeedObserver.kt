/*
 * Applies a chosen playback speed to the full player. It sets the speed button label and sends the
 * new speed to the audio service through an intent when playback is in a suitable state. It then
 * styles the button to set the normal speed apart from every other speed. Nothing happens once the
 * binding is gone.
 */
package com.quatabex.melodiafm.ui.player.audio

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.devbrackets.android.exomedia.service.AudioService
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerPresenterImpl.AudioSpeed

internal class AudioFullPlayerSpeedObserver(private val fragment: AudioFullPlayerFragment) : Function1<AudioSpeed, Unit> {
    override fun invoke(audioSpeed: AudioSpeed) {
        fragment.binding?.speedButton?.apply {
            // The label is picked by enum ordinal, so the string array must list speeds in the
            // same order that AudioSpeed declares them.
            text = this.resources.getStringArray(R.array.player_audio_speed)[audioSpeed.ordinal]
            val audioServiceManager = fragment.audioServiceManager
            val speed = audioSpeed.floatValue
            val activity = fragment.activity
            // With no playback event yet, the service is not contacted. A speed equal to the
            // stored one is also skipped, so re-emitting a value sends no intent.
            val current = audioServiceManager.currentPlaybackEvent.value?.content
            // The service is only told about a changed speed while the current state is not one of the excluded broadcasts
            if (current != null && speed != audioServiceManager.playbackSpeed &&
                current.first != AudioBroadcastConstants.statusStopped() &&
                current.first != AudioBroadcastConstants.statusIdle() &&
                current.first != AudioBroadcastConstants.statusPlayingAd() && activity != null
            ) {
                // The manager's speed is stored before the intent goes out, so the next comparison
                // here and the sleep-to-end timer math both see the new value.
                audioServiceManager.playbackSpeed = speed
                val intent = Intent(activity, AudioService::class.java)
                intent.action = "AudioService.ACTION_PLAYBACK_SPEED"
                val bundle = Bundle()
                bundle.putFloat("ARG_SERVICE_PLAYBACK_SPEED_KEY", speed)
                // The extras carry the new speed together with a foreground flag set to true.
                bundle.putBoolean("ARG_SERVICE_IS_FOREGROUND", true)
                intent.putExtras(bundle)
                // ContextCompat calls startForegroundService or startService, depending on the
                // device's API level.
                ContextCompat.startForegroundService(activity, intent)
            }
            this.context?.let {
                // Only speed ONE gets the plain background with indigo_600 text; every other speed
                // gets the action background with indigo_900 text. Styling is skipped when the
                // view has no context.
                if (audioSpeed == AudioFullPlayerPresenterImpl.AudioSpeed.ONE) {
                    background = AppCompatResources.getDrawable(it, R.drawable.room_button_corner_small)
                    setTextColor(ContextCompat.getColor(it, R.color.indigo_600))
                } else {
                    background = AppCompatResources.getDrawable(it, R.drawable.room_button_corner_small_action)
                    setTextColor(ContextCompat.getColor(it, R.color.indigo_900))
                }
            }
        }
    }
}
