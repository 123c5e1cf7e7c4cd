package com.devbrackets.android.exomedia.service

import android.app.Notification
import android.content.Context
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.devbrackets.android.exomedia.exomediademo.manager.PluginManagerI3
import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.devbrackets.android.exomedia.util.AudioFocusHelper
import com.devbrackets.android.exomedia.util.CustomActionsReceiver
import com.devbrackets.android.exomedia.util.NotificationUtils
import com.google.android.exoplayer2.Player

/**
 * What AudioService plays with: the player [videoView] for the config [config], the audio focus
 * [audioFocusHelper], the media session [mediaSession], the notification actions [actionsReceiver],
 * the notification builder [notificationBuilder] and the notification [lastNotification] last
 * posted. [desiredPositionMs] is the position asked for, in milliseconds.
 */
class AudioServiceBinder(private val service: AudioService) : Binder() {

    @JvmField val context: Context = service
    var videoView: EMVideoView? = null
    var audioFocusHelper: AudioFocusHelper? = null
    var mediaSession: MediaSessionCompat? = null
    var config: AudioServiceConfig? = null
    var actionsReceiver: CustomActionsReceiver? = null
    var handler: Handler? = Handler(Looper.getMainLooper())
    var desiredPositionMs: Long = 0L
    var notificationBuilder: NotificationCompat.Builder? = null
    var lastNotification: Notification? = null

    /** Ticks the plugins once a second while playing. */
    var tickRunnable: Runnable? = null

    /**
     * In-stream events of a live signal: [onAdBreakStart] an ad break of that many seconds starts,
     * [onProgramChange] the programme changes (the event's tag goes to the plugins),
     * [onBackToContent] the signal is back on content.
     */
    interface StreamEvents {
        fun onAdBreakStart(adSeconds: Double)
        fun onProgramChange(tag: String)
        fun onBackToContent()
    }

    val streamEvents: StreamEvents? = object : StreamEvents {
        override fun onAdBreakStart(adSeconds: Double) {
            val player = videoView ?: return
            player.isPlayingAnAd = true
            player.pluginList.forEach { it.onAdBreakStart() }
            showAdPlaying()
            service.broadcastStatus()
            handler?.postDelayed({ onBackToContent() }, (adSeconds * 1000).toLong())
        }

        override fun onProgramChange(tag: String) {
            val player = videoView ?: return
            player.pluginList.forEach { it.onMediaEvent(player, tag) }
        }

        override fun onBackToContent() {
            val player = videoView ?: return
            if (!player.isPlayingAnAd) return
            player.isPlayingAnAd = false
            player.pluginList.forEach { it.onAdBreakEnd() }
            showPlayState(isPlaying())
            service.broadcastStatus()
        }
    }

    private val stateListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            service.broadcastStatus()
        }

        // The end of an item also ends isPlaying, whose change broadcasts the status once.
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                showPlayState(false)
            }
        }
    }

    /** Takes [config]: makes the player and its plugins if there is none, and loads the config's item. */
    fun load(config: AudioServiceConfig) {
        this.config = config
        val player = videoView ?: EMVideoView(context).also { created ->
            videoView = created
            audioFocusHelper = audioFocusHelper ?: AudioFocusHelper(context, this)
            created.videoViewImpl?.exoPlayer?.addListener(stateListener)
            created.videoViewImpl?.exoPlayer?.addListener(service.playerEventListener)
            if (PluginsConfig.current == null) {
                PluginsConfig.current = PluginsConfig(config.launchData, config.comscoreLabels, config.vastTagUrl)
            }
            PluginManagerI3.addPlugins(created)
        }
        player.setMedia(config.f)
        config.p?.setPlayer(player.videoViewImpl?.exoPlayer)
    }

    /** Current position in milliseconds. */
    fun currentPosition(): Long = videoView?.currentPosition ?: 0L

    /** Whether content or an ad is playing. */
    fun isPlaying(): Boolean = videoView?.isPlaying == true

    /** Whether an ad is playing. */
    fun isPlayingAnAd(): Boolean = videoView?.isPlayingAnAd == true

    /** Resumes the paused player; with [seekToLive] a live item goes back to the live edge first. */
    fun resume(seekToLive: Boolean) {
        val player = videoView ?: return
        if (seekToLive && player.currentMediaItem.i) player.videoViewImpl?.exoPlayer?.seekToDefaultPosition()
        audioFocusHelper?.requestFocus()
        mediaSession?.isActive = true
        player.start()
        player.onPluginsPlayPauseClicked(true)
        showPlayState(true)
        startTicks()
    }

    /** Stops and releases the player; [load] makes a new one. */
    fun releasePlayer() {
        tickRunnable?.let { handler?.removeCallbacks(it) }
        tickRunnable = null
        audioFocusHelper?.abandonFocus()
        videoView?.let {
            it.stopVideo()
            it.release()
        }
        videoView = null
    }

    /** Shows an ad playing: no play or pause action while it lasts. */
    fun showAdPlaying() {
        mediaSession?.setPlaybackState(state(PlaybackStateCompat.STATE_PLAYING))
        post(null)
    }

    /** Shows [isPlaying] in the media session and the notification. */
    fun showPlayState(isPlaying: Boolean) {
        mediaSession?.setPlaybackState(state(if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED))
        post(actionsReceiver?.actionFor(isPlaying))
    }

    /** Releases everything: player, notification actions and media session. */
    fun release() {
        releasePlayer()
        actionsReceiver?.let { context.unregisterReceiver(it) }
        actionsReceiver = null
        mediaSession?.release()
        mediaSession = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun state(state: Int): PlaybackStateCompat =
        PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
            .setState(state, currentPosition(), videoView?.videoViewImpl?.exoPlayer?.playbackParameters?.speed ?: 1f)
            .build()

    private fun post(action: NotificationCompat.Action?) {
        val builder = notificationBuilder ?: return
        builder.clearActions()
        action?.let { builder.addAction(it) }
        val notification = builder.build()
        lastNotification = notification
        NotificationManagerCompat.from(context).notify(NotificationUtils.NOTIFICATION_ID, notification)
    }

    private fun startTicks() {
        val tick = tickRunnable ?: object : Runnable {
            override fun run() {
                videoView?.let { player ->
                    if (player.isPlaying) player.pluginList.forEach { it.onTick(player, player.currentPosition.toInt()) }
                }
                handler?.postDelayed(this, 1000L)
            }
        }
        tickRunnable = tick
        handler?.removeCallbacks(tick)
        handler?.post(tick)
    }

    companion object {
        /** Plays: loads the config's item again if the player was released, then starts it. */
        fun play(binder: AudioServiceBinder) {
            if (binder.videoView == null) binder.config?.let { binder.load(it) }
            val player = binder.videoView ?: return
            binder.audioFocusHelper?.requestFocus()
            binder.mediaSession?.isActive = true
            player.start()
            binder.showPlayState(true)
            binder.startTicks()
        }
    }
}
