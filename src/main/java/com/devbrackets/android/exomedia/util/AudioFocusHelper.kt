package com.devbrackets.android.exomedia.util

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.devbrackets.android.exomedia.service.AudioService
import com.devbrackets.android.exomedia.service.AudioServiceBinder

/**
 * The player's audio focus. A loss mutes the player instead of pausing it and marks the
 * notification actions so that play unmutes; a gain sends the service the unmute command.
 */
class AudioFocusHelper(
    private val context: Context,
    private val binder: AudioServiceBinder
) : AudioManager.OnAudioFocusChangeListener {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setOnAudioFocusChangeListener(this)
        .build()

    /** Gives up the focus. */
    fun abandonFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request)
    }

    /** Takes the focus and restores the volume that a loss muted. */
    fun requestFocus() {
        AudioManagerCompat.requestAudioFocus(audioManager, request)
        binder.videoView?.videoViewImpl?.exoPlayer?.volume = 1f
    }

    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            AudioService.sendUnmuteCommand(context, binder.isPlaying())
        } else if (focusChange < 0) {
            binder.videoView?.videoViewImpl?.exoPlayer?.volume = 0f
            binder.actionsReceiver?.mutedByFocusLoss = true
            binder.showPlayState(false)
        }
    }
}
