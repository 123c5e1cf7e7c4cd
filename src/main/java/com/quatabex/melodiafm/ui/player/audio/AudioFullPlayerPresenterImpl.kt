/*
 * Keeps the full player's position, duration, duration text and restore title, and turns seek and
 * speed requests into LiveData updates. Seeks do not touch playback; they write a target time to
 * progress for an observer to act on. setPosition and setDuration must be called before seeks,
 * because every seek reads them. Tracking methods send one page view or launch event through the
 * launch manager, and page views also send a Comscore view event.
 */
package com.quatabex.melodiafm.ui.player.audio

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmEvents
import java.util.concurrent.TimeUnit

class AudioFullPlayerPresenterImpl(
    private val launchMgr: MelodiaFMLaunchMgr,
    private val comscoreManager: ComscoreManager
) : BasePresenter(), AudioFullPlayerPresenter {

    override val progress = MutableLiveData<Long>()
    override val title = MutableLiveData<String>()
    override val seekBlocked = MutableLiveData<Boolean>()
    override val speed = MutableLiveData(AudioSpeed.ONE)

    private var durationText = ""
    private var position: Long = 0
    private var duration: Long = 0
    private var restoreTitle: String? = null

    override fun seekToPercent(percent: Int) {
        // The percent is applied to position plus duration, with multiplication before division to
        // keep precision. For example, 50 percent with position 20000 and duration 100000 gives
        // 60000.
        progress.value = percent * (position + duration) / 100
    }

    override fun trackCarModeView() {
        launchMgr.trackRadioPage(RadioPageMetrics("/reproductor-modo-coche", "Modo Coche"), false)
        comscoreManager.sendViewEvent()
    }

    override fun setPosition(position: Long) {
        this.position = position
    }

    // Skips 15 seconds ahead
    override fun seekForward() {
        // Position appears on both sides, so this holds only when duration is above 15000.
        if (position + 15000 < position + duration) {
            progress.value = position + 15000
        } else if (position != 0L && duration != 0L) {
            // Observers see true at once, then false once the posted value is delivered, which
            // acts as a one-shot blocked signal. It is skipped while position or duration is still
            // zero.
            seekBlocked.value = true
            seekBlocked.postValue(false)
        }
    }

    override fun publishTitle() {
        title.value = restoreTitle ?: ""
    }

    // Skips 15 seconds back, not before the start
    override fun seekBackward() {
        val newPosition = position - 15000
        // For example, position 9000 gives -6000, which is clamped to 0.
        progress.value = if (newPosition > 0) newPosition else 0
    }

    override fun setDurationText(duration: String) {
        durationText = duration
    }

    override fun setDuration(duration: Long) {
        this.duration = duration
    }

    override fun setRestoreTitle(restoreTitle: String?) {
        this.restoreTitle = restoreTitle
    }

    override fun trackAudioPageView() {
        launchMgr.trackRadioPage(RadioPageMetrics("/reproductor-audio", "Audio"), false)
        comscoreManager.sendViewEvent()
    }

    override fun trackEvent46() {
        launchMgr.trackLaunchEvent(MelodiaFmEvents.EVENT46.eventName)
    }

    /**
     * For example, duration text "200" at 25 percent gives 50 seconds, or 50000 ms. Out-of-range
     * percents and empty text give 0, and fractional seconds are truncated.
     */
    override fun percentToMillis(percent: Int): Long =
        if (percent in 0..100 && durationText.isNotEmpty()) {
            val seconds = (durationText.toDouble() * percent / 100).toLong()
            TimeUnit.SECONDS.toMillis(seconds)
        } else {
            0
        }

    override fun remainingMillis(percent: Int): Long {
        // For example, "200" at 25 percent leaves 150 seconds, or 150000 ms. A percent outside 0
        // to 100 returns the whole duration.
        val remainingTimeSeconds = if (percent in 0..100) {
            (durationText.toDouble() * (100 - percent) / 100).toLong()
        } else durationText.toDouble().toLong()

        return TimeUnit.SECONDS.toMillis(remainingTimeSeconds)
    }

    override fun setSpeed(speed: Float?) {
        // An exact match against an enum value is used as given. Null or any unmatched float moves
        // one step around the cycle instead, and TWO wraps to ZERO_DOT_FIVE.
        this.speed.value = AudioSpeed.values().find {
            speed != null && it.floatValue.compareTo(speed) == 0
        } ?: run {
            when (this.speed.value) {
                AudioSpeed.ZERO_DOT_FIVE -> AudioSpeed.ONE
                AudioSpeed.ONE -> AudioSpeed.ONE_DOT_TWO
                AudioSpeed.ONE_DOT_TWO -> AudioSpeed.ONE_DOT_FIVE
                AudioSpeed.ONE_DOT_FIVE -> AudioSpeed.ONE_DOT_EIGHT
                AudioSpeed.ONE_DOT_EIGHT -> AudioSpeed.TWO
                AudioSpeed.TWO -> AudioSpeed.ZERO_DOT_FIVE
                else -> null
            }
        }
    }

    /**
     * Listed in the same order as the cycle in setSpeed.
     */
    enum class AudioSpeed(val floatValue: Float) {
        ZERO_DOT_FIVE(0.5f),
        ONE(1f),
        ONE_DOT_TWO(1.2f),
        ONE_DOT_FIVE(1.5f),
        ONE_DOT_EIGHT(1.8f),
        TWO(2f)
    }
}
