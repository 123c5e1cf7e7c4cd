/*
 * Plugins override only the hooks they need; EMVideoView raises most of these from ExoPlayer
 * events, and AudioServiceBinder raises the live-signal ones. PluginManagerI3 calls
 * onVideoViewInit when it attaches a plugin, setMedia calls onReset for each new item, and release
 * calls onRelease.
 */
package com.devbrackets.android.exomedia.plugins

import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.google.android.exoplayer2.Format

/**
 * A plugin of the player: EMVideoView calls these hooks on the plugins in its pluginList as
 * playback goes. Every hook does nothing unless a plugin overrides it.
 */
interface I3Plugin {
    fun onPlayPauseClicked(videoView: EMVideoView, play: Boolean) {}
    fun onPlaybackStarted(view: EMVideoView) {}
    fun onSeekComplete(view: EMVideoView, currentPosition: Long) {}
    /**
     * Runs once per loaded item, on the first STATE_READY, because setMedia clears the prepared
     * flag; later rebuffering does not repeat it.
     */
    fun onPrepared(view: EMVideoView) {}
    fun onCompletion(view: EMVideoView) {}
    fun onViewStopped(view: EMVideoView) {}
    fun onReset(view: EMVideoView) {}

    /** Called about once a second while playing, [position] in milliseconds. */
    fun onTick(view: EMVideoView, position: Int) {}
    /**
     * An in-stream ad break starts. onAdBreakEnd follows once, after the break's seconds or on
     * return to content, since isPlayingAnAd is checked.
     */
    fun onAdBreakStart() {}
    fun onAdBreakEnd() {}
    fun onAdStarted(ptAdEvent: PTAdEvent) {}
    fun onAdLoaded(ptAdEvent: PTAdEvent) {}
    fun onAdStateChanged(ptAdEvent: PTAdEvent) {}
    fun onAdPlayChanged(isPlaying: Boolean, ptAdEvent: PTAdEvent) {}
    fun onAdProgress(ptAdEvent: PTAdEvent) {}
    fun onAdCompleted(ptAdEvent: PTAdEvent) {}
    fun onAdSkipped(ptAdEvent: PTAdEvent) {}
    fun onAdTypePlaying(playingAdType: String) {}
    fun onAdError(ptAdEvent: PTAdEvent) {}
    fun onAdImpression(moreads: Boolean, ptAdEvent: PTAdEvent) {}
    fun onSessionStart() {}
    fun onBeforeStart() {}
    fun onStart() {}

    /** Called when playback pauses. */
    fun onStop(view: EMVideoView) {}
    /**
     * Sent only when seekTo is called with notifyPlugins set.
     */
    fun onSeekStart(videoView: EMVideoView) {}
    fun onBufferProgress(view: EMVideoView, bufferedPercent: Long) {}
    fun onVideoViewAttached(view: EMVideoView) {}
    fun onVideoViewSized(view: EMVideoView) {}
    fun onFormatChanged(emVideoView: EMVideoView, format: Format, isAdaptive: Boolean) {}
    fun onVideoViewInit(view: EMVideoView) {}
    fun onVideoViewReady(view: EMVideoView) {}
    fun onVideoViewUpdated(view: EMVideoView) {}
    fun onVideoViewDisposed(view: EMVideoView) {}
    fun onVideoViewFocusChanged(view: EMVideoView, hasFocus: Boolean) {}
    fun onVideoViewDetached(view: EMVideoView) {}
    fun onVideoViewAux(view: EMVideoView) {}
    fun onDestroy() {}

    fun isPluginEnabled(): Boolean = false
    /**
     * Receives the programme-change tag of a live signal.
     */
    fun onMediaEvent(view: EMVideoView, tag: String) {}
    fun onRelease() {}
}
