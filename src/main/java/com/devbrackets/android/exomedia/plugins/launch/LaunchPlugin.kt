/*
 * Reports video playback analytics to Adobe MobileCore in response to EMVideoView callbacks. Start
 * callbacks open a TimeConsumedUtils interval and stop callbacks add it to a running total, which
 * onViewStopped sends in whole seconds as VideoTimeViewed. A viewPending flag, armed by onReset,
 * lets onPlaybackStarted send VideoViews once. A VideoSegmentUtil built at playback start is
 * checked on each onTick and dropped when the view stops. Events go through trackEvent and
 * sendAction, which add an evar21 entry for some action names.
 */
package com.devbrackets.android.exomedia.plugins.launch

import android.util.Log
import com.adobe.marketing.mobile.MobileCore
import com.devbrackets.android.exomedia.plugins.I3Plugin
import com.devbrackets.android.exomedia.plugins.PTAdEvent
import com.devbrackets.android.exomedia.ui.widget.EMVideoView
import com.google.android.exoplayer2.Format
import java.util.HashMap
import kotlin.math.roundToInt

class LaunchPlugin(private val launchData: LaunchData) : I3Plugin {

    /**
     * Created in onPlaybackStarted and set back to null in onViewStopped, so the next playback
     * builds a fresh one; while it is null, onTick does nothing.
     */
    var videoSegment: VideoSegmentUtil? = null

    /**
     * A playStartTime of 0 means no interval is open.
     */
    private val timeCounter = TimeConsumedUtils()
    /**
     * Set by onReset and used up by onPlaybackStarted; onPrepared, onSeekComplete, onAdImpression
     * and onViewStopped clear it without sending anything.
     */
    @Volatile
    private var viewPending = false

    override fun onPlayPauseClicked(videoView: EMVideoView, play: Boolean) {
        Log.d(TAG, "logMetadata onPlayPauseClicked play: $play")
        if (play) {
            trackEvent("Clickplayvideo")
        } else {
            trackEvent("Clickpausevideo")
        }
    }

    override fun onPlaybackStarted(view: EMVideoView) {
        // While videoplazaActive is true, neither VideoViews nor a start time is recorded.
        if (!view.videoplazaActive) {
            if (viewPending) {
                viewPending = false
                trackEvent("VideoViews")
            }

            Log.d(TimeConsumedUtils.TAG, "startPlayedTimeCounter() called")
            // Each start overwrites the start time. Play time counts only if
            // stopPlayedTimeCounter runs before the next start.
            timeCounter.playStartTime = System.currentTimeMillis()

            // Built only when currentMediaItem.i is false and none exists yet, with a() times 1000
            // as milis.
            if (!view.currentMediaItem.i && videoSegment == null) {
                videoSegment = VideoSegmentUtil(milis = view.currentMediaItem.a().toLong() * 1000)
            }
        }
    }

    override fun onSeekComplete(view: EMVideoView, currentPosition: Long) {
        if (!view.videoplazaActive) {
            // A seek or prepare after onReset but before onPlaybackStarted cancels VideoViews for
            // that reset.
            viewPending = false
            Log.d(TimeConsumedUtils.TAG, "startPlayedTimeCounter() called")
            timeCounter.playStartTime = System.currentTimeMillis()
        }
    }

    override fun onPrepared(view: EMVideoView) {
        if (!view.videoplazaActive) {
            viewPending = false
            Log.d(TimeConsumedUtils.TAG, "startPlayedTimeCounter() called")
            timeCounter.playStartTime = System.currentTimeMillis()
        }
    }

    override fun onCompletion(view: EMVideoView) {
        Log.d(TAG, "onCompletion videoPlazaActive " + view.videoplazaActive)
        Log.d(TAG, "onCompletion isPlayingAnAd " + view.isPlayingAnAd)
        if (!view.videoplazaActive) {
            trackEvent("Videocompletes")
        }
    }

    override fun onViewStopped(view: EMVideoView) {
        // Reports only if an interval is still open; if onStop already closed it, nothing is sent,
        // though the total stays until onReset.
        if (timeCounter.stopPlayedTimeCounter()) {
            if (!view.isVideoCompleted() && !view.currentMediaItem.i) {
                trackEvent("VideoNotFinish")
            }
            if (!view.currentMediaItem.i) {
                trackEvent("Clickpausevideo")
            }

            // Copied so that VideoTimeViewed is not written into launchData.parameters. Example: a
            // 12,500 ms total gives 12.5f, which roundToInt turns into 13.
            val parameters = HashMap(launchData.parameters)
            parameters["VideoTimeViewed"] = ((timeCounter.totalPlayedTime / 1000f).roundToInt().toString())

            sendAction("VideoTimeViewed", parameters)
        }
        // Cleared whether or not anything was reported.
        videoSegment = null
        viewPending = false
    }

    override fun onReset(view: EMVideoView) {
        // Zeroing both fields drops any open interval unreported and starts the total over.
        viewPending = true
        timeCounter.totalPlayedTime = 0
        timeCounter.playStartTime = 0
    }

    override fun onTick(view: EMVideoView, position: Int) {
        videoSegment?.let {
            val onSegmentReached: (VideoSegmentUtil.VideoSegmentType) -> Unit = { segmentType ->
                Log.d(TAG, "onTick segment reached: $segmentType")
            }
            // Reaching a later segment also marks the earlier ones as reached
            it.apply {
                // Only the first matching branch runs per tick. A jump from before threshold25 to
                // past threshold75 sets all three flags but logs only SEGMENT_75; the lower
                // branches cannot fire afterwards.
                when {
                    !segment75Reached && position > threshold75 -> {
                        segment25Reached = true
                        segment50Reached = true
                        segment75Reached = true
                        onSegmentReached(VideoSegmentUtil.VideoSegmentType.SEGMENT_75)
                    }
                    !segment50Reached && position > threshold50 -> {
                        segment25Reached = true
                        segment50Reached = true
                        onSegmentReached(VideoSegmentUtil.VideoSegmentType.SEGMENT_50)
                    }
                    !segment25Reached && position > threshold25 -> {
                        segment25Reached = true
                        onSegmentReached(VideoSegmentUtil.VideoSegmentType.SEGMENT_25)
                    }
                }
            }
        }
    }

    override fun onAdBreakStart() {}
    override fun onAdBreakEnd() {}
    override fun onAdStarted(ptAdEvent: PTAdEvent) {}
    override fun onAdLoaded(ptAdEvent: PTAdEvent) {}
    override fun onAdStateChanged(ptAdEvent: PTAdEvent) {}
    override fun onAdPlayChanged(isPlaying: Boolean, ptAdEvent: PTAdEvent) {}
    override fun onAdProgress(ptAdEvent: PTAdEvent) {}
    override fun onAdCompleted(ptAdEvent: PTAdEvent) {}
    override fun onAdSkipped(ptAdEvent: PTAdEvent) {}
    override fun onAdTypePlaying(playingAdType: String) {}
    override fun onAdError(ptAdEvent: PTAdEvent) {}
    override fun onAdImpression(moreads: Boolean, ptAdEvent: PTAdEvent) {
        viewPending = false
        trackEvent("AdImpressions")
    }

    override fun onSessionStart() {}

    override fun onBeforeStart() {}
    override fun onStart() {}
    override fun onStop(view: EMVideoView) {
        if (!view.videoplazaActive) {
            // Closes the interval into the total without reporting; the Boolean result is ignored.
            timeCounter.stopPlayedTimeCounter()
        }
    }

    override fun onSeekStart(videoView: EMVideoView) {
        super.onSeekStart(videoView)
    }

    override fun onBufferProgress(view: EMVideoView, bufferedPercent: Long) {}
    override fun onVideoViewAttached(view: EMVideoView) {}
    override fun onVideoViewSized(view: EMVideoView) {}
    override fun onFormatChanged(emVideoView: EMVideoView, format: Format, isAdaptive: Boolean) {}
    override fun onVideoViewInit(view: EMVideoView) {}
    override fun onVideoViewReady(view: EMVideoView) {}
    override fun onVideoViewUpdated(view: EMVideoView) {}
    override fun onVideoViewDisposed(view: EMVideoView) {}
    override fun onVideoViewFocusChanged(view: EMVideoView, hasFocus: Boolean) {}
    override fun onVideoViewDetached(view: EMVideoView) {}
    override fun onVideoViewAux(view: EMVideoView) {}
    override fun onDestroy() {}
    override fun isPluginEnabled(): Boolean = false
    override fun onMediaEvent(view: EMVideoView, tag: String) {
        super.onMediaEvent(view, tag)
    }

    override fun onRelease() {}

    companion object {
        private const val TAG = "com.devbrackets.android.exomedia.plugins.launch.LaunchPlugin"
        /**
         * Declared as an extension so that params can default to this instance's
         * launchData.parameters.
         */
        fun LaunchPlugin.trackEvent(action: String, params: HashMap<String, String> = launchData.parameters) {
            sendAction(action, params)
        }

        private fun sendAction(action: String, parameters: HashMap<String, String>) {

            // The given map is changed in place, and only four action names get an evar21 value;
            // actions such as VideoViews are sent with the map as passed.
            when (action) {
                "Clickplayvideo" -> {
                    parameters["evar21"] = "video:play"
                }
                "Clickpausevideo" -> {
                    parameters["evar21"] = "video:pause"
                }
                "VideoNotFinish" -> {
                    parameters["evar21"] = "video:no_finalizado"
                }
                "ClickEnPlayerDirecto" -> {
                    parameters["evar21"] = "interaccion:click:player_directo"
                }
            }
            MobileCore.trackAction(action, parameters)
        }
    }
}
