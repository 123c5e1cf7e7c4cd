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
 * What AudioService plays with: the player [b] for the config [e], the audio focus [c], the media
 * session [d], the notification actions [f], the notification builder [j] and the notification [l]
 * last posted. [i] is the position asked for, in milliseconds.
 */
class AudioServiceBinder(private val service: AudioService) : Binder() {

    @JvmField val a: Context = service
    var b: EMVideoView? = null
    var c: AudioFocusHelper? = null
    var d: MediaSessionCompat? = null
    var e: AudioServiceConfig? = null
    var f: CustomActionsReceiver? = null
    var g: Handler? = Handler(Looper.getMainLooper())
    var i: Long = 0L
    var j: NotificationCompat.Builder? = null
    var l: Notification? = null

    /** Ticks the plugins once a second while playing. */
    var m: Runnable? = null

    /**
     * In-stream events of a live signal: [a] an ad break of that many seconds starts, [b] the
     * programme changes (the event's tag goes to the plugins), [c] the signal is back on content.
     */
    interface StreamEvents {
        fun a(adSeconds: Double)
        fun b(tag: String)
        fun c()
    }

    val v: StreamEvents? = object : StreamEvents {
        override fun a(adSeconds: Double) {
            val player = b ?: return
            player.isPlayingAnAd = true
            player.pluginList.forEach { it.onAdBreakStart() }
            j()
            service.broadcastStatus()
            g?.postDelayed({ c() }, (adSeconds * 1000).toLong())
        }

        override fun b(tag: String) {
            val player = b ?: return
            player.pluginList.forEach { it.onMediaEvent(player, tag) }
        }

        override fun c() {
            val player = b ?: return
            if (!player.isPlayingAnAd) return
            player.isPlayingAnAd = false
            player.pluginList.forEach { it.onAdBreakEnd() }
            k(this@AudioServiceBinder.c())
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
                k(false)
            }
        }
    }

    /** Takes [config]: makes the player and its plugins if there is none, and loads the config's item. */
    fun f(config: AudioServiceConfig) {
        e = config
        val player = b ?: EMVideoView(a).also { created ->
            b = created
            c = c ?: AudioFocusHelper(a, this)
            created.videoViewImpl?.exoPlayer?.addListener(stateListener)
            created.videoViewImpl?.exoPlayer?.addListener(service.playerEventListener)
            if (PluginsConfig.q == null) {
                PluginsConfig.q = PluginsConfig(config.launchData, config.comscoreLabels, config.vastTagUrl)
            }
            PluginManagerI3.a(created)
        }
        player.setMedia(config.f)
        config.p?.setPlayer(player.videoViewImpl?.exoPlayer)
    }

    /** Current position in milliseconds. */
    fun b(): Long = b?.currentPosition ?: 0L

    /** Whether content or an ad is playing. */
    fun c(): Boolean = b?.isPlaying == true

    /** Whether an ad is playing. */
    fun d(): Boolean = b?.isPlayingAnAd == true

    /** Resumes the paused player; with [seekToLive] a live item goes back to the live edge first. */
    fun e(seekToLive: Boolean) {
        val player = b ?: return
        if (seekToLive && player.currentMediaItem.i) player.videoViewImpl?.exoPlayer?.seekToDefaultPosition()
        c?.b()
        d?.isActive = true
        player.start()
        player.onPluginsPlayPauseClicked(true)
        k(true)
        startTicks()
    }

    /** Stops and releases the player; [f] makes a new one. */
    fun i() {
        m?.let { g?.removeCallbacks(it) }
        m = null
        c?.a()
        b?.let {
            it.stopVideo()
            it.release()
        }
        b = null
    }

    /** Shows an ad playing: no play or pause action while it lasts. */
    fun j() {
        d?.setPlaybackState(state(PlaybackStateCompat.STATE_PLAYING))
        post(null)
    }

    /** Shows [isPlaying] in the media session and the notification. */
    fun k(isPlaying: Boolean) {
        d?.setPlaybackState(state(if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED))
        post(f?.a(isPlaying))
    }

    /** Releases everything: player, notification actions and media session. */
    fun a() {
        i()
        f?.let { a.unregisterReceiver(it) }
        f = null
        d?.release()
        d = null
        g?.removeCallbacksAndMessages(null)
        g = null
    }

    private fun state(state: Int): PlaybackStateCompat =
        PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
            .setState(state, b(), b?.videoViewImpl?.exoPlayer?.playbackParameters?.speed ?: 1f)
            .build()

    private fun post(action: NotificationCompat.Action?) {
        val builder = j ?: return
        builder.clearActions()
        action?.let { builder.addAction(it) }
        val notification = builder.build()
        l = notification
        NotificationManagerCompat.from(a).notify(NotificationUtils.NOTIFICATION_ID, notification)
    }

    private fun startTicks() {
        val tick = m ?: object : Runnable {
            override fun run() {
                b?.let { player ->
                    if (player.isPlaying) player.pluginList.forEach { it.onTick(player, player.currentPosition.toInt()) }
                }
                g?.postDelayed(this, 1000L)
            }
        }
        m = tick
        g?.removeCallbacks(tick)
        g?.post(tick)
    }

    companion object {
        /** Plays: loads the config's item again if the player was released, then starts it. */
        fun h(binder: AudioServiceBinder) {
            if (binder.b == null) binder.e?.let { binder.f(it) }
            val player = binder.b ?: return
            binder.c?.b()
            binder.d?.isActive = true
            player.start()
            binder.k(true)
            binder.startTicks()
        }
    }
}
