package com.devbrackets.android.exomedia.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.devbrackets.android.exomedia.data.MediaItemBasic
import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * The player: an ExoPlayer that plays [currentMediaItem] and tells the plugins of [pluginList]
 * what playback does. The audio service uses it without a window.
 */
class EMVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /** Holds the ExoPlayer of the view until it is released. */
    class VideoViewImpl(val exoPlayer: ExoPlayer)

    val pluginList: MutableList<I3Plugin> = ArrayList()

    /** The item set last with [setMedia]. */
    lateinit var currentMediaItem: MediaItemBasic

    var isPlayingAnAd = false
    var videoplazaActive = false

    /** Set when playback failed because of an ad, so that a retry plays without the ad plugin. */
    var retryConnectionWithoutAd = false

    var isPaused = false
        private set

    private var prepared = false

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY && !prepared) {
                prepared = true
                pluginList.forEach { it.onPrepared(this@EMVideoView) }
            } else if (playbackState == Player.STATE_ENDED) {
                pluginList.forEach { it.onCompletion(this@EMVideoView) }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) pluginList.forEach { it.onPlaybackStarted(this@EMVideoView) }
        }

        override fun onPlayerError(error: PlaybackException) {
            retryConnectionWithoutAd = isPlayingAnAd
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                pluginList.forEach { it.onSeekComplete(this@EMVideoView, newPosition.positionMs) }
            }
        }
    }

    var videoViewImpl: VideoViewImpl? =
        VideoViewImpl(ExoPlayer.Builder(context).build().apply { addListener(playerListener) })

    val isPlaying: Boolean
        get() = videoViewImpl?.exoPlayer?.isPlaying == true

    val currentPosition: Long
        get() = videoViewImpl?.exoPlayer?.currentPosition ?: 0L

    fun getDuration(): Long = videoViewImpl?.exoPlayer?.duration ?: 0L

    /** Pauses the video when [pause], else plays it. */
    fun handlesOnPauseResumeVideo(pause: Boolean) {
        if (pause) pause() else start()
    }

    /** Loads [item] unless it is the item already loaded; the plugins are reset for it. */
    fun setMedia(item: MediaItemBasic) {
        if (this::currentMediaItem.isInitialized && currentMediaItem == item) return
        currentMediaItem = item
        prepared = false
        videoViewImpl?.exoPlayer?.apply {
            setMediaItem(MediaItem.fromUri(item.url))
            prepare()
        }
        pluginList.forEach { it.onReset(this) }
    }

    fun start() {
        val player = videoViewImpl?.exoPlayer ?: return
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        isPaused = false
        player.play()
    }

    fun pause() {
        videoViewImpl?.exoPlayer?.pause()
        isPaused = true
        pluginList.forEach { it.onStop(this) }
    }

    /** Seeks to [positionMs]; with [notifyPlugins] the plugins hear of the seek. */
    fun seekTo(positionMs: Long, notifyPlugins: Boolean) {
        if (notifyPlugins) pluginList.forEach { it.onSeekStart(this) }
        videoViewImpl?.exoPlayer?.seekTo(positionMs)
    }

    /** Moves the position by [delayMs], forward when positive and back when negative. */
    fun addDelayAudio(delayMs: Long) {
        seekTo((currentPosition + delayMs).coerceAtLeast(0L), true)
    }

    fun setPlaybackSpeed(speed: Float) {
        videoViewImpl?.exoPlayer?.setPlaybackSpeed(speed)
    }

    fun onPluginsPlayPauseClicked(play: Boolean) {
        pluginList.forEach { it.onPlayPauseClicked(this, play) }
    }

    fun stopVideo() {
        videoViewImpl?.exoPlayer?.stop()
        isPaused = false
        pluginList.forEach { it.onViewStopped(this) }
    }

    fun isVideoCompleted(): Boolean = videoViewImpl?.exoPlayer?.playbackState == Player.STATE_ENDED

    /** Releases the player; the view cannot play afterwards. */
    fun release() {
        pluginList.forEach { it.onRelease() }
        videoViewImpl?.exoPlayer?.release()
        videoViewImpl = null
    }

    companion object {
        /** Puts [layout] over the video of [view]. */
        @JvmStatic
        fun showLayout(view: EMVideoView, layout: RelativeLayout) {
            view.addView(layout)
        }

        /** Shows [controls] over the video of [view]. */
        @JvmStatic
        fun showControls(view: EMVideoView, controls: VideoControls) {
            view.addView(controls)
        }
    }
}
