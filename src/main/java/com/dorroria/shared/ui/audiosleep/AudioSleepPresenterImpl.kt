/*
 * Implements the sleep timer and a repeating, accelerating auto signal. enableAutoSignal must come
 * before startAutoSignal, because a tick only fires while autoSignalPending is true. Each tick
 * calls the completion and schedules the next tick with a shorter delay taken from DELAY_STEPS.
 * resetAutoSignal stops the chain and rewinds the delays to the start. Time strings are parsed
 * into millis, moved by one minute through a Calendar and formatted again.
 */
package com.dorroria.shared.ui.audiosleep

import androidx.lifecycle.MutableLiveData
import com.dorroria.ondaceroradio.usecase.extension.enableSharperLog
import com.dorroria.shared.ui.BasePresenter
import com.dorroria.shared.utils.TimeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AudioSleepPresenterImpl
: BasePresenter(), AudioSleepPresenter {

    private var autoSignalPending = false
    private var stepIndex = 0
    private var currentDelay = DELAY_STEPS[stepIndex]
    // The user's chosen duration. refreshTimer republishes it and resetSleep clears it.
    private var selectedMillis: Long? = null

    private val autoSignalVisible: MutableLiveData<Boolean> = MutableLiveData()
    private val sleepMillis: MutableLiveData<Long?> = MutableLiveData()
    private val sleepEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    companion object {
        // Tick delays in ms. stepIndex moves through them and then stops at the last one, so ticks
        // speed up from 400 ms to a steady 25 ms.
        val DELAY_STEPS = listOf(400L, 200L, 100L, 50L, 25L)
    }

    override fun enableAutoSignal() {
        autoSignalPending = true
    }

    // Schedules a single tick after currentDelay on the io scheduler. If autoSignalPending has
    // become false by then, takeWhile drops the tick and the chain ends. Each tick recurses, so
    // ticks fire at 400, 600, 700, 750 and 775 ms, then every 25 ms after that.
    override fun startAutoSignal(completion: () -> Unit) {
        currentDelay = DELAY_STEPS[stepIndex]
        val nextTick: Disposable = Observable.just(Unit).subscribeOn(Schedulers.io())
            .delay(currentDelay, TimeUnit.MILLISECONDS)
            .takeWhile { autoSignalPending }
            .enableSharperLog()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    completion()
                    if (stepIndex < DELAY_STEPS.lastIndex) stepIndex++
                    startAutoSignal(completion)
                },
                {

                }
            )
        // Every tick registers its own disposable, and all of them are disposed when the presenter
        // is cleared.
        addDisposable(nextTick)
    }

    override fun onAlarmFired(millisToSleep: Long) {
        Timber.d("alarm firesOnMillisToSleep")
        // setValue must be called on the main thread. showAutoSignal and hideAutoSignal use
        // postValue instead, so they can be called from any thread.
        sleepMillis.value = millisToSleep
    }

    override fun setSelectedMillis(millisToSleep: Long) {
        selectedMillis = millisToSleep
    }

    override fun getSleepMillisLiveData(): MutableLiveData<Long?> = sleepMillis

    override fun addToTime(input: String): String = adjustTime(1, input)

    override fun resetSleep() {
        selectedMillis = null
        sleepMillis.value = null
        autoSignalVisible.value = false
        // The value is set to true synchronously and false is posted afterwards. Observers
        // therefore see true first and false on a later main-thread pass.
        sleepEnabled.value = true
        sleepEnabled.postValue(false)
    }

    override fun subtractFromTime(input: String): String = adjustTime(-1, input)

    override fun showAutoSignal() {
        autoSignalVisible.postValue(true)
    }

    override fun resetAutoSignal() {
        autoSignalPending = false
        stepIndex = 0
    }

    override fun refreshTimer() {
        // Only acts when a selection exists, so after resetSleep this does nothing.
        selectedMillis?.let {
            sleepMillis.value = selectedMillis
        }
    }

    // Expects three parts in the order hours:minutes:seconds, and any part containing "-" counts
    // as 00. For example, "01:30:15" gives 3600000 + 1800000 + 15000 = 5415000. Fewer than three
    // parts throws IndexOutOfBoundsException, and a part that is not numeric throws
    // NumberFormatException.
    override fun parseTimeToMillis(quantity: String): Long {
        val units = quantity.split(":")
        return (TimeUnit.SECONDS.toMillis((units[2].takeUnless { it.contains("-") } ?: "00").toLong())
                + TimeUnit.MINUTES.toMillis((units[1].takeUnless { it.contains("-") } ?: "00").toLong())
                + TimeUnit.HOURS.toMillis((units[0].takeUnless { it.contains("-") } ?: "00").toLong()))
    }

    override fun hideAutoSignal() {
        autoSignalVisible.postValue(false)
    }

    // The duration is treated as a Calendar instant so that whole minutes can be changed. With
    // "00:10:30", adding gives "00:11:00" and subtracting gives "00:10:00". "00:05:00" minus one
    // gives "00:04:00", while "00:01:00" minus one stays "00:01:00".
    private fun adjustTime(operation: Int, time: String): String {
        val millis = parseTimeToMillis(time)
        val calendar = Calendar.getInstance(TimeUtils.spainLocale)
        calendar.timeInMillis = millis

        val seconds = calendar.get(Calendar.SECOND)
        if (seconds != 0) {
            // Partial minutes are rounded: down, or up when adding
            calendar.set(Calendar.SECOND, 0)
            if (operation > 0) {
                calendar.add(Calendar.MINUTE, 1)
            }
        } else {
            // Subtracting never goes below one minute
            calendar.add(
                Calendar.MINUTE,
                if (millis >= 0 && ((millis > 60_000L && operation < 0) || operation > 0)) operation else 0
            )
        }
        return formatMillis(calendar.timeInMillis)
    }

    override fun getSleepEnabledLiveData(): MutableLiveData<Boolean> = sleepEnabled

    // Hours wrap modulo 24, so 86400000 ms formats as 00:00:00 and 90061000 ms as 01:01:01. This
    // is also why adding a minute to "23:59:00" gives "00:00:00".
    override fun formatMillis(valueInMillis: Long): String = String.format("%02d", TimeUnit.MILLISECONDS.toHours(valueInMillis) % 24) +":"+ String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(valueInMillis) % 60) +":"+ String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(valueInMillis) % 60)

    override fun getAutoSignalVisibleLiveData(): MutableLiveData<Boolean> = autoSignalVisible
}
