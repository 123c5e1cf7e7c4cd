package com.quatabex.melodiafm.ui.player.audio

import androidx.lifecycle.MutableLiveData

/**
 * Holds the state and actions of the full audio player screen. Screens observe the four LiveData
 * values, feed in position, duration and title through the setters, and ask for seeks, speed
 * changes and tracking events.
 */
interface AudioFullPlayerPresenter {

    fun seekToPercent(percent: Int)
    fun trackCarModeView()
    fun setPosition(position: Long)
    fun seekForward()
    fun publishTitle()
    fun seekBackward()
    fun setDurationText(duration: String)
    fun setDuration(duration: Long)
    fun setRestoreTitle(restoreTitle: String?)
    fun trackAudioPageView()
    fun trackEvent46()
    /**
     * Both conversions read the duration text, given in seconds, and return milliseconds.
     */
    fun percentToMillis(percent: Int): Long
    fun remainingMillis(percent: Int): Long
    fun setSpeed(speed: Float?)

    val progress: MutableLiveData<Long>
    val title: MutableLiveData<String>
    val seekBlocked: MutableLiveData<Boolean>
    val speed: MutableLiveData<AudioFullPlayerPresenterImpl.AudioSpeed>
}
